package obvetra.application.babytime;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the growth tests do as a user: a baby, the growth diary, its records with photos, its menus. */
final class GrowthTestHelper {
    static final long DAY = 24L * 60 * 60 * 1000;

    private GrowthTestHelper() {
    }

    /**
     * A baby born (today - 1) days ago, so that today is her day `today`. The app's singletons
     * and FileProvider's roots from an earlier test hold that test's application: they start again.
     */
    static void baby(int today, String sex) {
        AppSingletons.fresh();
        SettingsUtil.initializeInstance(RuntimeEnvironment.getApplication());
        SettingsUtil.getInstance().setBabyName("Mina");
        SettingsUtil.getInstance().setBabySex(sex);
        SettingsUtil.getInstance().setBirthdayMillis(System.currentTimeMillis() - (today - 1) * DAY);
        SettingsUtil.getInstance().setBirthdayMillisSet(true);
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper until the condition holds (work on other threads), at most 10 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        idle();
    }

    /** Growth as the drawer opens it. */
    static Growth openGrowth() {
        int days = (int) BabyTimeUtils.getDaysBetween(SettingsUtil.getInstance().getBirthdayMillis(), System.currentTimeMillis());
        return Robolectric.buildActivity(Growth.class, new Intent().putExtra("days", days)).setup().get();
    }

    /** The screen that a drawer item of this screen opens. */
    static <T extends Activity> T openFromDrawer(Activity from, int itemId, Class<T> type) {
        ((NavigationView) from.findViewById(R.id.nvView)).getMenu().performIdentifierAction(itemId, 0);
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** A record through the + button; a photo from the gallery (through the crop screen) when color != 0. */
    static void addRecord(Growth growth, int days, String height, String weight, String head, String note, int color) throws Exception {
        growth.findViewById(R.id.fabAddGrowth).performClick();
        type(growth, R.id.etDays, String.valueOf(days));
        type(growth, R.id.etHeight, height);
        type(growth, R.id.etWeight, weight);
        type(growth, R.id.etHead, head);
        type(growth, R.id.etGrowthDescription, note);
        if (color != 0) {
            pickPhoto(growth, color);
        }
        growth.findViewById(R.id.btSave).performClick();
        idle();
    }

    static void pickPhoto(Growth growth, int color) throws Exception {
        growth.findViewById(R.id.btGetPicture).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent pick = shadowOf(growth).getNextStartedActivityForResult().intent;
        File photo = new File(growth.getFilesDir(), "photo" + Integer.toHexString(color) + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(growth).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        // the crop screen writes the square photo where it was asked to
        ShadowActivity.IntentForResult crop = shadowOf(growth).getNextStartedActivityForResult();
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(photo.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(growth).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        idle();
    }

    /** Long press on the list's record at position (0 = newest) and the menu's command (its label). */
    static void command(Growth growth, int position, int labelResId) {
        ListView list = (ListView) growth.findViewById(R.id.listViewGrowth);
        int row = position + list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, list.getAdapter().getItemId(row));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        String label = growth.getString(labelResId);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (label.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    /** The growth records as "days height weight head note" lines and photo sizes, newest first. */
    static String records() {
        Cursor c = GrowthDBOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(
                "SELECT days, height, weight, num1, growth, image FROM baby_time_growth_table ORDER BY days DESC", null);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            sb.append(c.getInt(0)).append(' ').append(c.getFloat(1)).append(' ').append(c.getFloat(2)).append(' ')
                    .append(c.getFloat(3)).append(' ').append(c.getString(4)).append(c.isNull(5) ? "" : " +photo").append('\n');
        }
        c.close();
        return sb.toString();
    }
}
