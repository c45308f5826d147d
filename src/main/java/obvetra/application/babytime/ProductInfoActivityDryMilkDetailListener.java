package obvetra.application.babytime;

import obvetra.application.babytime.product.DryMilkDetailFragment;

class ProductInfoActivityDryMilkDetailListener implements DryMilkDetailFragment.DryMilkDetailDialogListener {
   final ProductInfoActivity activity;

   ProductInfoActivityDryMilkDetailListener(ProductInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void plusOneLikeCnt() {
      this.activity.mIsLikeChanged = true;
   }
}
