/*
 * Reloads the list, then scrolls to the record with the given row id and stores its position so
 * the binder flashes it.
 */
package obvetra.application.babytime;

class GrowthScrollToRowRunnable implements Runnable {
	final Growth growth;
	final int rowId;

	GrowthScrollToRowRunnable(Growth growth, int rowId) {
		this.growth = growth;
		this.rowId = rowId;
	}

	public void run() {
		this.growth.mCursor.requery();
		this.growth.mAdaptor.notifyDataSetChanged();
		this.growth.mListView.setAdapter(this.growth.mAdaptor);
		int position = -1;

		// If no id matches, position stays -1, and nothing scrolls or flashes.
		for(int i = 0; i < this.growth.mAdaptor.getCount(); ++i) {
			if(this.growth.mAdaptor.getItemId(i) == (long)this.rowId) {
				position = i;
				break;
			}
		}

		if(position >= 0) {
			this.growth.mRowIdToNeedUpdatingAnimation = position;
			int listHeight = this.growth.mListView.getHeight();
			// Header count offsets the position, and the row lands a sixth down the list, for
			// example 120 px in a 720 px list.
			this.growth.mListView.setSelectionFromTop(position + this.growth.mListView.getHeaderViewsCount(), listHeight / 6);
		}
	}
}
