package obvetra.application.babytime;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import obvetra.application.babytime.data.DailyRecordItem;
import obvetra.application.babytime.model.DailyItemButtons;

import static org.robolectric.Shadows.shadowOf;

/** The main screen and the record editor as a returning user meets them (stop-watch and editor tests). */
class EditorScreens {

    /** The app's singletons outlive a test: each test starts with its own database and settings. */
    static void forgetSingletons() {
        AppSingletons.fresh();
    }

    static ActivityController<BabyTime> startMain(boolean useStopWatches) {
        forgetSingletons();
        RuntimeEnvironment.getApplication().getSharedPreferences("babytime_pref_local", 0).edit()
                .putBoolean(BabyTime.PREF_KEY_FIRST_USE_AFTER_INSTALL, false).commit();
        if (useStopWatches) {
            RuntimeEnvironment.getApplication().getSharedPreferences("babytime_pref", 0).edit()
                    .putBoolean(StopWatchManager.PREF_KEY_USE_STOP_WATCH_FEATURE, true).commit();
        }
        new ChangeLog(RuntimeEnvironment.getApplication()).updateVersionInPreferences();
        return Robolectric.buildActivity(BabyTime.class).setup();
    }

    /** A tap (or a long press) on a record button: in the grid, or else behind its "More" button. */
    static void tap(BabyTime activity, int buttonId, boolean longPress) {
        if (!tapIn((AdapterView<?>) activity.findViewById(R.id.dynamic_grid_of_daily_view_buttons), buttonId, longPress)) {
            tap(activity, 100, false);
            for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
                View popupGrid = WindowManagerGlobal.getInstance().getRootView(name).findViewById(R.id.dynamic_grid_of_daily_view_buttons);
                if (name.startsWith("PopupWindow") && popupGrid != null) tapIn((AdapterView<?>) popupGrid, buttonId, longPress);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static boolean tapIn(AdapterView<?> grid, int buttonId, boolean longPress) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((DailyItemButtons.DailyItemButton) grid.getAdapter().getItem(i)).buttonId == buttonId) {
                View view = grid.getAdapter().getView(i, null, grid);
                if (longPress) {
                    grid.getOnItemLongClickListener().onItemLongClick(grid, view, i, grid.getAdapter().getItemId(i));
                } else {
                    grid.performItemClick(view, i, grid.getAdapter().getItemId(i));
                }
                return true;
            }
        }
        return false;
    }

    static void click(View root, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame: the list lays out its header
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The newest record's row. */
    static View firstRow(BabyTime activity) {
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) activity.findViewById(R.id.mainListView);
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    /** The visible texts under a view, joined. */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) sb.append(((TextView) view).getText()).append(" | ");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    static Dialog latestDialog() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /** The editor as BabyTime.gotoDetailPage starts it for a record. */
    static ActivityController<BabyTimeEditActivity> startEditor(DailyRecordItem item) {
        forgetSingletons();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyTimeEditActivity.class);
        intent.putExtra("days", 30);
        intent.putExtra("DailyRecordItem", item);
        return Robolectric.buildActivity(BabyTimeEditActivity.class, intent).setup();
    }

    /** The editor's page on screen (the pager keeps its neighbours too). */
    static View page(BabyTimeEditActivity editor) {
        ShadowLooper.idleMainLooper();
        return editor.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + editor.mViewPager.getCurrentItem()).getView();
    }
}
