/*
 * Lets the user browse external storage and pick one file, returning its absolute path as an
 * activity result. The caller passes an optional sort type and an optional extension list in the
 * intent extras. onCreate turns these into a comparator and a file filter, then fill lists the
 * storage root. Each tap on a folder or the parent row calls fill again with that folder. The
 * current folder is kept in shared state, which the Back key also uses to walk up. Picking a file
 * sets RESULT_OK and finishes; Back at the storage root, or the toolbar close button, ends the
 * screen instead.
 */
package obvetra.application.babytime.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import obvetra.application.babytime.BabyTimeUtils;
import obvetra.application.babytime.R;
import obvetra.application.babytime.Util;
import obvetra.application.babytime.adapter.FileArrayAdapter;
import obvetra.application.babytime.data.FileInfo;

public class FileChooserActivity extends AppCompatActivity {

	/**
	 * Intent extra keys: the first two are read from the caller's intent, and KEY_FILE_SELECTED
	 * carries the chosen path back.
	 */
	public static final String KEY_FILTER_FILES_EXTENSIONS = "EXTENSIONS";
	public static final String KEY_SORT_TYPE = "SORT_TYPE";
	public static final int SORT_BY_LAST_MODIFIED = 1;
	public static final int SORT_BY_NAME = 2;
	public static final String KEY_FILE_SELECTED = "FILE_SELECTED";

	private ListView mListView;
	private Comparator comparatorForSorting;

	private static final String TAG = "FileChooser";
	private int sortType;

	/**
	 * Row types given to FileInfo; the click handler checks TYPE_TIP_MSG so that the notice row
	 * does nothing.
	 */
	public static final String TYPE_FOLDER = "Folder";
	public static final String TYPE_FILE = "File";
	public static final String TYPE_PARENT_FOLDER = "ParentDirectory";
	public static final String TYPE_TIP_MSG = "TipMsg";
	
    private int mStatusBarHeight;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the content is laid out behind the status bar; the toolbar
		// is later grown by mStatusBarHeight to make room for it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
		
		super.onCreate(savedInstanceState);
        
        // Left at zero on older systems, so both adjust methods become no-ops there.
        if (Build.VERSION.SDK_INT >= 21) {
        	mStatusBarHeight = Util.getStatusBarHeight(getResources());
        } else {
        	mStatusBarHeight = 0;
        }
		
		setContentView(R.layout.file_chooser);

		setupToolbar();

		TypedValue outValue = new TypedValue();
		getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
		int selectableBackground = outValue.resourceId;

		mListView = (ListView) findViewById(R.id.file_browse_list);
		mListView.setOnItemClickListener(listClickListener);
		mListView.setSelector(selectableBackground);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Missing sort type reads as -1. Only SORT_BY_LAST_MODIFIED gets a comparator; any
			// other value, including SORT_BY_NAME, leaves it null, and fill then uses FileInfo's
			// natural ordering.
			sortType = bundle.getInt(KEY_SORT_TYPE, -1);
			
			if (sortType == SORT_BY_LAST_MODIFIED) {
				comparatorForSorting = new Comparator() {
					@Override
					public int compare(Object lhs, Object rhs) {
						// Newest first: timestamps 2000 and 1000 return -1, so the 2000 entry
						// sorts ahead.
						if (((FileInfo)lhs).getLastModified() > ((FileInfo)rhs).getLastModified()) {
							return -1;
						} else if (((FileInfo)lhs).getLastModified() < ((FileInfo)rhs).getLastModified()) {
							return 1;
						} else {
							return 0;
						}
					}
				};
			} else {
				comparatorForSorting = null;
			}

			if (bundle.getStringArrayList(KEY_FILTER_FILES_EXTENSIONS) != null) {
				extensions = bundle.getStringArrayList(KEY_FILTER_FILES_EXTENSIONS);
				// Directories always pass, so any folder stays reachable whatever the extension
				// list is.
				fileFilter = new FileFilter() {
					public boolean accept(File file) {
						if (file.isDirectory())
							return true;

						// The compared suffix starts at the last dot and keeps it, so
						// "a.backup.db" is matched against ".db"; list entries must include the
						// leading dot.
						return file.getName().contains(".")
								&& extensions.contains(file.getName().substring(file.getName().lastIndexOf(".")));
					}
				};
			}
		}

		// Browsing starts at the external storage root, which fill and onKeyDown also treat as the
		// upper limit.
		currentFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
		fill(currentFolder);

	}

	AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> list, View view, int position, long id) {

			FileInfo selectedFile = fileArrayListAdapter.getItem(position);
			if(TYPE_TIP_MSG.equals(selectedFile.getType())) return;
			
			// Folders and the parent row only navigate and refill the list; any other row is a
			// file and ends the screen with its path.
			if(selectedFile.isFolder() || selectedFile.isParent()) {
				currentFolder = new File(selectedFile.getPath());
				fill(currentFolder);
			} else {
				File selected = new File(selectedFile.getPath());
				Intent intent = new Intent();
				intent.putExtra(KEY_FILE_SELECTED, selected.getAbsolutePath());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}

		}
	};

	FileArrayAdapter fileArrayListAdapter;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks up one folder; only at the storage root, or when there is no parent,
		// does it cancel and close.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (!currentFolder.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())
					&& currentFolder.getParentFile() != null) {
				currentFolder = currentFolder.getParentFile();
				fill(currentFolder);
			} else {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	ArrayList<String> extensions;
	File currentFolder;

	private FileFilter fileFilter;

	/**
	 * Rebuilds the whole list for one folder. Visible directories come first and visible files
	 * after, each group sorted separately. A parent row is then put on top unless the folder is
	 * the storage root, and finally the tip row when sorting by date.
	 */
	final void fill(File folder) {

		File[] files;

		if (fileFilter != null) {
			files = folder.listFiles(fileFilter);
		} else {
			files = folder.listFiles();
		}

		List<FileInfo> directoryList = new ArrayList<FileInfo>();
		List<FileInfo> fileList = new ArrayList<FileInfo>();

		try {
			// If listFiles returns null, for example for an unreadable folder, this loop throws;
			// the catch logs it and the lists stay empty, so only the header rows appear.
			for (File file : files) {
				if (file.isDirectory() && !file.isHidden()) {
					directoryList.add(new FileInfo(file.getName(), TYPE_FOLDER, getString(R.string.word_folder),
							file.getAbsolutePath(), true, false, file.lastModified()));
				} else if (!file.isHidden()) {
					String description = BabyTimeUtils.getTimeStringFromMillis(getApplicationContext(), file.lastModified()) +
							", " + file.length() + " bytes";
					
					fileList.add(new FileInfo(file.getName(), TYPE_FILE, description, file.getAbsolutePath(), false, false, file.lastModified()));
				}

			}

		} catch (Exception e) {
			Log.e(TAG, Log.getStackTraceString(e));
		}

		if (comparatorForSorting != null) {
			Collections.sort(directoryList, comparatorForSorting);
			Collections.sort(fileList, comparatorForSorting);
		} else {
			Collections.sort(directoryList);
			Collections.sort(fileList);
		}

		// Appending the files after the directories keeps folders above files whatever the sort
		// order.
		directoryList.addAll(fileList);

		if (!folder.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())
				&& folder.getParentFile() != null) {
			
			String description = getString(R.string.current_path) + ": " + folder.getParent() + File.separator + folder.getName();
			
			directoryList.add(0, new FileInfo(".. " + getString(R.string.word_parent_folder), TYPE_PARENT_FOLDER,
					description, folder.getParent(), false, true, 0));
		}

        // Inserted at index 0 after the parent row, so the tip sits above the parent row.
        if (sortType == SORT_BY_LAST_MODIFIED) {
            directoryList.add(0, new FileInfo(getString(R.string.tip_msg_notice), TYPE_TIP_MSG, getString(R.string.tip_msg_filechooser),
                    folder.getParent(), false, true, 0));
        }
		
		// A new adapter is made on every fill instead of updating the old one, so the list always
		// shows just this folder.
		fileArrayListAdapter = new FileArrayAdapter(FileChooserActivity.this, R.layout.file_view, directoryList);

		mListView.setAdapter(fileArrayListAdapter);
		
		
	}

    private void setupToolbar() {
    	
    	Toolbar toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
    	toolbar.setTitle(getString(R.string.word_choose_file));
    	toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_title_color));
    	
        // Toolbar 의 링크드 버튼 설정
    	toolbar.setNavigationIcon(R.drawable.ic_close_white_18dp);
    	toolbar.setNavigationOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
    			finish();
    		}
    	});
    	
        toolbar.setBackgroundColor(Util.getColorWithAlpha(1.0f, getResources().getColor(R.color.adjust_clear_btn_tint_color)));
        // Both the height and the top padding grow by the status bar height, so the toolbar
        // reaches under the status bar while its title and icon stay below it.
        adjustStatusBarHeightToViewHeight(toolbar);
        adjustStatusBarHeightToViewPaddingTop(toolbar);
        
        // Fills the status bar area on Lollipop and later; on older versions it is removed from
        // the layout.
        View statusBarSubView = findViewById(R.id.statusBarSubView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	statusBarSubView.getLayoutParams().height = mStatusBarHeight;
        	statusBarSubView.setVisibility(View.VISIBLE);
        	statusBarSubView.setAlpha(1.0f);
        } else {
        	statusBarSubView.setVisibility(View.GONE);
        }

    }
    
	void adjustStatusBarHeightToViewHeight(View view) {
		// The layout params are changed in place with no relayout request; this works because it
		// runs from onCreate, before the first layout pass.
		view.getLayoutParams().height += mStatusBarHeight;
	}

	void adjustStatusBarHeightToViewPaddingTop(View view) {
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + mStatusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
	}
		
}
