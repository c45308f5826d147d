package obvetra.application.babytime;

import obvetra.application.babytime.data.ReviewData;
import obvetra.application.babytime.product.DiaperDetailFragment;

class ProductInfoActivityClosure6 implements DiaperDetailFragment.DiaperDetailFragmentListener {
   final ProductInfoActivity activity;

   ProductInfoActivityClosure6(ProductInfoActivity activity) {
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
