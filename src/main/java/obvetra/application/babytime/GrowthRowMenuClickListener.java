/*
 * Shared by every row's menu button. It copies the row's _id from the button's tag into
 * selectedRowId, then opens the item menu.
 */
package obvetra.application.babytime;

import android.view.View;

class GrowthRowMenuClickListener implements View.OnClickListener {
	final GrowthListViewBinder growthListViewBinder;

	GrowthRowMenuClickListener(GrowthListViewBinder outer) {
		this.growthListViewBinder = outer;
	}

	public void onClick(View v) {
		this.growthListViewBinder.growth.selectedRowId = ((Integer)v.getTag()).intValue();
		this.growthListViewBinder.growth.popupCmd();
	}
}
