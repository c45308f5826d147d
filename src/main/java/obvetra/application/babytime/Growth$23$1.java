/*
 * Shared by every row's menu button. It copies the row's _id from the button's tag into
 * selectedRowId, then opens the item menu.
 */
package obvetra.application.babytime;

import android.view.View;

class Growth$23$1 implements View.OnClickListener {
	final Growth$23 this$1;

	Growth$23$1(Growth$23 outer) {
		this.this$1 = outer;
	}

	public void onClick(View v) {
		this.this$1.this$0.selectedRowId = ((Integer)v.getTag()).intValue();
		this.this$1.this$0.popupCmd();
	}
}
