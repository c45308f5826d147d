package obvetra.application.babytime;

import obvetra.application.babytime.product.DiaperReviewItemFragment;
import obvetra.application.babytime.product.DiaperReviewListFragment;

class ProductInfoActivityDiaperReviewItemListener implements DiaperReviewItemFragment.DiaperReviewItemFragmentListener {
   final ProductInfoActivity activity;

   ProductInfoActivityDiaperReviewItemListener(ProductInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onReviewItemExit(boolean changed) {
      if(this.activity.mReviewListFragment == null) {
         this.activity.showDetailFragment();
      } else {
         if(changed) {
            DiaperReviewItemFragment fragment = (DiaperReviewItemFragment)this.activity.mReviewItemFragment;
            if(fragment.isLikeChanged()) {
               int reviewId = fragment.getReviewID();
               int currReviewLike = fragment.getCurrReviewLike();
               ((DiaperReviewListFragment)this.activity.mReviewListFragment).refreshReviewLike(reviewId, currReviewLike);
            }
         }

         this.activity.showReviewListFragment();
      }

      this.activity.mReviewItemFragment = null;
   }
}
