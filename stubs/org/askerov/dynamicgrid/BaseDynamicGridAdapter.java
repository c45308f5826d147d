// Stand-in for org.askerov.dynamicgrid (not served): the items of a dynamic grid, each with the stable id it
// got when it was added (its position then); positions outside the items have the id -1.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseDynamicGridAdapter extends BaseAdapter {
    public static final int INVALID_ID = -1;

    private final Context context;
    private final ArrayList<Object> items = new ArrayList<Object>();
    private final HashMap<Object, Integer> stableIds = new HashMap<Object, Integer>();
    private final int columnCount;

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
        for (Object item : items) {
            stableIds.put(item, stableIds.size());
            this.items.add(item);
        }
    }

    public Context getContext() {
        return context;
    }

    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        if (position < 0 || position >= items.size()) return INVALID_ID;
        return stableIds.get(items.get(position));
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }
}
