/*
 * Shared by every row's menu button. It copies the row's _id from the button's tag into
 * selectedRowId, then opens the item menu.
 */
package obvetra.application.babytime;

import android.view.View;

class GrowthRowMenuClickListener implements View.OnClickListener {
	final GrowthListViewBinder this$1;

	GrowthRowMenuClickListener(GrowthListViewBinder outer) {
		this.this$1 = outer;
	}

	public void onClick(View v) {
		this.this$1.this$0.selectedRowId = ((Integer)v.getTag()).intValue();
		this.this$1.this$0.popupCmd();
	}
}
