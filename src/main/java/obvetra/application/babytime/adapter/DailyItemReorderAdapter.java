/*
 * Binds each entry of a reorderable dynamic grid to a tile that shows a title and an icon. getView
 * inflates the tile layout only when no recycled view is passed in. It keeps a holder in the
 * view's tag so later calls reuse the looked-up child views, then has the holder fill them from
 * the entry. A static helper swaps the icon of a tile that is already inflated.
 */
package obvetra.application.babytime.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.askerov.dynamicgrid.BaseDynamicGridAdapter;

import obvetra.application.babytime.R;
import obvetra.application.babytime.model.DailyItemButtons.DailyItemButton;

public class DailyItemReorderAdapter extends BaseDynamicGridAdapter {

    public final static String TAG = "DailyItemReorderAdapter";

    public DailyItemReorderAdapter(Context context, List<?> items, int columnCount) {
        super(context, items, columnCount);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DailyItemViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.adapter_dailyitem_reorder, null);
            vh = new DailyItemViewHolder(convertView);
            convertView.setTag(vh);
        }
        else {
            // A recycled view always came from the branch above, so its tag holds the holder set
            // there.
            vh = (DailyItemViewHolder)convertView.getTag();
        }

        vh.build(getItem(position));

        return convertView;
    }

    private class DailyItemViewHolder {

        private ImageView image;
        private TextView titleText;

        private DailyItemViewHolder(View v) {
            titleText = (TextView)v.findViewById(R.id.item_title);
            image = (ImageView)v.findViewById(R.id.item_image);
        }

        private void build(Object object) {
            // Any entry that isn't a DailyItemButton makes this cast throw. A null entry passes
            // the cast and is only logged, so a recycled tile keeps the title and icon of whatever
            // it showed before.
            final DailyItemButton dailyItemButton = (DailyItemButton)object;
            if (dailyItemButton != null) {
                titleText.setText(dailyItemButton.resTitle);
                image.setImageResource(dailyItemButton.resIcon);
            }
            else {
                Log.e(TAG, "dailyItemButton is null!");
            }
        }
    }

    // helper
    public static void setImageResourceOfItemImage(View v, int resId) {
        // Works on any view with a child of id item_image, such as a tile from getView. The next
        // rebind of that position sets the icon back to the entry's resIcon.
        ImageView imageView = (ImageView)v.findViewById(R.id.item_image);
        if (imageView != null)
            imageView.setImageResource(resId);
        else {
            Log.e(TAG, "Can not find ImageView by R.id.item_image!");
        }
    }
}
