package obvetra.application.babytime;

import obvetra.application.babytime.data.ReviewData;
import obvetra.application.babytime.product.DiaperDetailFragment;

class ProductInfoActivityDiaperDetailListener implements DiaperDetailFragment.DiaperDetailFragmentListener {
   final ProductInfoActivity activity;

   ProductInfoActivityDiaperDetailListener(ProductInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClickReview() {
      this.activity.showReviewFragment();
   }

   @Override
   public void onClickReviewSummaryItem(ReviewData data) {
      this.activity.mReviewData = data;
      this.activity.showReviewItemFragment(true);
   }

   @Override
   public void onClickShowMoreReview() {
      this.activity.showReviewListFragment();
   }
}
