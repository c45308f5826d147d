/*
 * Binds each cursor row of the growth list to its views. The days column becomes a date string,
 * info2 becomes the body text, and the menu button is tagged with the row's _id. The picture is
 * tagged with the cursor position so that stale background results can be dropped. Returning false
 * leaves other views to the adapter's default binding.
 */
package obvetra.application.babytime;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

class GrowthListViewBinder implements SimpleCursorAdapter.ViewBinder {
	final Growth growth;
	/**
	 * One listener serves all rows and tells them apart by the clicked button's tag.
	 */
	final View.OnClickListener itemMenuClickListener;

	GrowthListViewBinder(Growth growth) {
		this.growth = growth;
		this.itemMenuClickListener = new GrowthRowMenuClickListener(this);
	}

	public boolean setViewValue(View view, Cursor cursor, int column) {
		if(view.getId() == R.id.tvGrowthDays) {
			TextView seq = (TextView)view;
			int index = cursor.getColumnIndex("days");
			String indexStr = cursor.getString(index);
			// parseInt throws if days is null or not a number.
			int daysIndex = Integer.parseInt(indexStr);
			seq.setText(this.growth.getDateStringByAgeDay(daysIndex));
			return true;
		}else if(view.getId() == R.id.tvGrowthBody) {
			TextView seq = (TextView)view;
			int index = cursor.getColumnIndex("info2");
			String growthInfo2 = cursor.getString(index);
			if(growthInfo2 == null) {
				seq.setText(this.growth.getString(R.string.no_infomation));
			}else {
				seq.setText(growthInfo2);
			}
			// Relies on a fixed layout: two levels above the body text, the first child holds the
			// row controls, and its sixth child must carry the menu button id.
			ViewGroup parent = (ViewGroup)seq.getParent().getParent();
			ViewGroup rowLayout = (ViewGroup)parent.getChildAt(0);
			ImageButton ib = (ImageButton)rowLayout.getChildAt(5);
			if(ib.getId() == R.id.ivGrowthMenu) {
				int pos = cursor.getInt(cursor.getColumnIndex("_id"));
				ib.setTag(Integer.valueOf(pos));
				ib.setOnClickListener(this.itemMenuClickListener);
			}
			// The field holds a list position, not a row id. It is reset to -1 on the first match,
			// so the flash plays only once.
			if(this.growth.mRowIdToNeedUpdatingAnimation >= 0 && cursor.getPosition() == this.growth.mRowIdToNeedUpdatingAnimation) {
				this.growth.mRowIdToNeedUpdatingAnimation = -1;
				ViewGroup itemView = (ViewGroup)seq.getParent().getParent().getParent().getParent();
				if(itemView != null) {
					this.growth.runOnUiThread(new GrowthRowFlashRunnable(this, itemView));
				}
			}
			return true;
		}else if(view.getId() == R.id.ivPicture) {
			final ImageView ivImage = (ImageView)view;
			final int targetId = cursor.getPosition();
			ivImage.setTag(Integer.valueOf(targetId));
			byte[] finalImage = null;
			int columnIndex = cursor.getColumnIndex("image");
			boolean isNull = cursor.isNull(columnIndex);
			if(!isNull) {
				try {
					finalImage = cursor.getBlob(columnIndex);
				}catch (Exception e) {
					Log.e("Growth", "getBlob Error!!!");
				}
			}
			// A null column or a failed blob read hides the view completely; otherwise the view
			// stays invisible but keeps its space until the bitmap arrives.
			if(isNull || finalImage == null) {
				ivImage.setVisibility(8);
			}else {
				ivImage.setVisibility(4);
				// decode the picture off the UI thread
				new Thread(new GrowthRowPictureDecodeRunnable(this, finalImage, ivImage, targetId)).start();
			}

			return true;
		}else {
			return false;
		}
	}
}
