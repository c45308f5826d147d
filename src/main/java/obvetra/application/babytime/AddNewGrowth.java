package obvetra.application.babytime;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Asks how the growth entry picked in Growth's list ("selectedRowId") goes to the growth server:
 * with its photo, without it, or taken back from the shared list. Growth sends it on the result.
 */
public class AddNewGrowth extends AppCompatActivity {
	static final int REQUEST_ID_FOR_ADD_NEW_GROWTH = 10;
	static final String EXTRA_WITH_IMAGE = "withImage";
	static final String EXTRA_CANCEL_SHARED = "cancelShared";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final CharSequence[] cmds = { getString(R.string.share_growth_item_to_server),
				getString(R.string.share_growth_item_without_photo_to_server),
				getString(R.string.cancel_shared_growth_item_to_server) };
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.menu_growth_edit_share))
				.setItems(cmds, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent result = new Intent();
						result.putExtra("selectedRowId", getIntent().getLongExtra("selectedRowId", -1));
						result.putExtra(EXTRA_WITH_IMAGE, which == 0);
						result.putExtra(EXTRA_CANCEL_SHARED, which == 2);
						setResult(RESULT_OK, result);
					}
				})
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				})
				.show();
	}
}
