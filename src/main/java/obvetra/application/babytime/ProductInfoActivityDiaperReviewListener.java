package obvetra.application.babytime;

import obvetra.application.babytime.data.Diaper;
import obvetra.application.babytime.product.DiaperReviewFragment;

class ProductInfoActivityDiaperReviewListener implements DiaperReviewFragment.DiaperReviewFragmentListener {
   final ProductInfoActivity activity;

   ProductInfoActivityDiaperReviewListener(ProductInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReviewExit(boolean changed, Diaper diaper) {
      this.activity.mReviewFragment = null;
      if(changed) {
         this.activity.mIsRatingChanged = true;
         this.activity.mProduct = diaper;
      }

      this.activity.updateOptionsMenuItem(false, false);
      this.activity.showDetailFragment();
   }

   @Override
   public void onUpdateOptionsMenuItem(boolean first, boolean second) {
      this.activity.updateOptionsMenuItem(first, second);
   }
}
