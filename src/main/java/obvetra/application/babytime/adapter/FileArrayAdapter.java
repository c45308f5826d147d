/*
 * Lists FileInfo entries as rows with a name, a details line and an icon chosen by the entry's
 * type. getView reuses recycled rows through a ViewHolder kept in each row's tag. getItem and
 * getView both read the list kept in this class rather than going through the superclass.
 */
package obvetra.application.babytime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import obvetra.application.babytime.R;
import obvetra.application.babytime.data.FileInfo;

public class FileArrayAdapter extends ArrayAdapter<FileInfo> {

	private Context context;
    private int resourceID;
	private List<FileInfo> items;
	
	public FileArrayAdapter(Context context, int resourceID, List<FileInfo> items) {
		super(context, resourceID, items);
		this.context = context;
		this.resourceID = resourceID;
		this.items = items;
	}

	/**
	 * Indexes the stored list directly, so an index out of range throws IndexOutOfBoundsException.
	 */
	public FileInfo getItem(int i) {
		return items.get(i);
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		View view = convertView;
		if (view == null) {
			LayoutInflater vi = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
			// The inflated layout must contain views with ids icon, filename and filedetails,
			// since the holder's fields are used without null checks below.
			view = vi.inflate(resourceID, null);
			vh = new ViewHolder();
			vh.icon = (ImageView)view.findViewById(android.R.id.icon);
			vh.name = (TextView)view.findViewById(R.id.filename);
			vh.details = (TextView)view.findViewById(R.id.filedetails);
			view.setTag(vh);
		}
		else {
			vh = (ViewHolder)view.getTag();
		}
		
		FileInfo fileInfo = items.get(position);
		// For a null entry nothing is set, so a recycled row keeps the content of its previous
		// entry.
		if (fileInfo != null) {
			vh.name.setText(fileInfo.getName());
			vh.details.setText(fileInfo.getInfo());
			
			// Reset to visible first because the recycled row may have been hidden by the
			// ParentDirectory branch.
			vh.icon.setVisibility(View.VISIBLE);
			// Types are compared ignoring case, so "folder" and "FOLDER" both match. Any type
			// other than the three named gets the binary icon.
			if (fileInfo.getType().equalsIgnoreCase("Folder")) {
				vh.icon.setImageResource(R.drawable.folder);
			}
			else if (fileInfo.getType().equalsIgnoreCase("ParentDirectory")) {
				vh.icon.setImageResource(R.drawable.prev_folder);
				// The parent-directory row ends up showing no icon at all, even though an image
				// was just set.
				vh.icon.setVisibility(View.GONE);
			}
			else if (fileInfo.getType().equalsIgnoreCase("TipMsg")) {
				vh.icon.setImageResource(R.drawable.info);
			}
			else {
				vh.icon.setImageResource(R.drawable.binary);
			}
		}
				
		return view;
	}
	
	// view holder
	class ViewHolder {
        TextView  name;
        TextView  details;
        ImageView icon;
	}
}
