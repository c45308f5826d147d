/*
 * Reloads the list, then scrolls to the record with the given row id and stores its position so
 * the binder flashes it.
 */
package obvetra.application.babytime;

class GrowthScrollToRowRunnable implements Runnable {
	final Growth this$0;
	final int val$rowId;

	GrowthScrollToRowRunnable(Growth growth, int rowId) {
		this.this$0 = growth;
		this.val$rowId = rowId;
	}

	public void run() {
		this.this$0.mCursor.requery();
		this.this$0.mAdaptor.notifyDataSetChanged();
		this.this$0.mListView.setAdapter(this.this$0.mAdaptor);
		int position = -1;

		// If no id matches, position stays -1, and nothing scrolls or flashes.
		for(int i = 0; i < this.this$0.mAdaptor.getCount(); ++i) {
			if(this.this$0.mAdaptor.getItemId(i) == (long)this.val$rowId) {
				position = i;
				break;
			}
		}

		if(position >= 0) {
			this.this$0.mRowIdToNeedUpdatingAnimation = position;
			int listHeight = this.this$0.mListView.getHeight();
			// Header count offsets the position, and the row lands a sixth down the list, for
			// example 120 px in a 720 px list.
			this.this$0.mListView.setSelectionFromTop(position + this.this$0.mListView.getHeaderViewsCount(), listHeight / 6);
		}
	}
}
