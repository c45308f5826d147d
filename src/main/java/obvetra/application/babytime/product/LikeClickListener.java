/*
 * Handles a tap on the review's like button by reading the fragment's mIsLike to pick unlike or
 * like, sending an event through Util.sendGAEvent, and starting the fragment's AsyncLikeTask for
 * the review ID.
 */
package obvetra.application.babytime.product;

import android.view.View;

import obvetra.application.babytime.Util;

class LikeClickListener implements View.OnClickListener {
	final DiaperReviewItemFragment fragment;

	LikeClickListener(final DiaperReviewItemFragment diaperReviewItemFragment) {
		fragment = diaperReviewItemFragment;
	}

	@Override
	public void onClick(View view) {
		String action = "Add";
		int type;
		type = DiaperReviewItemFragment.LIKE_ADD;

		if (fragment.mIsLike) {
			action = "Delete";
			type = DiaperReviewItemFragment.LIKE_DELETE;
		}

		Util.sendGAEvent(fragment.getActivity().getApplication(), fragment.TAG,
			"Review Like " + action, fragment.mReviewData.getUsername());

		// AsyncLikeTask is an inner class, so it needs the fragment as its outer instance.
		DiaperReviewItemFragment.AsyncLikeTask likeAsyncTask = fragment.new AsyncLikeTask(type);
		likeAsyncTask.execute(fragment.mReviewData.getId());
	}
}
