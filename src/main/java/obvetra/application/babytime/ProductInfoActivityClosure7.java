package obvetra.application.babytime;

import obvetra.application.babytime.product.DryMilkDetailFragment;

class ProductInfoActivityClosure7 implements DryMilkDetailFragment.DryMilkDetailDialogListener {
   final ProductInfoActivity activity;

   ProductInfoActivityClosure7(ProductInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void plusOneLikeCnt() {
      this.activity.mIsLikeChanged = true;
   }
}
