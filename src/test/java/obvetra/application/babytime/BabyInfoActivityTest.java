package obvetra.application.babytime;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Baby info: name, sex, birthday, due date and photo, and the header that shows them. */
@RunWith(RobolectricTestRunner.class)
public class BabyInfoActivityTest {

    /** The app's singletons keep the first test's context; each test starts them afresh. */
    @Before
    public void freshSingletons() {
        AppSingletons.fresh();
    }

    /** Taps a date button and sets the day in its picker. */
    static void pickDate(Activity activity, int buttonId, Calendar day) {
        activity.findViewById(buttonId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static Calendar daysFromNow(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        return day;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void nameSexAndBirthdayShowInTheHeader() {
        ActivityController<BabyTime> main = Robolectric.buildActivity(BabyTime.class, new Intent(RuntimeEnvironment.getApplication(),
                BabyTime.class).putExtra(IntroActivity.KEY_FROM_INTRO, true)).setup();
        main.get().findViewById(R.id.ibBabyInfoEdit).performClick();
        BabyInfoActivity info = Robolectric.buildActivity(BabyInfoActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();

        ((EditText) info.findViewById(R.id.ui_name_text)).setText("Mina");
        info.findViewById(R.id.ui_radio_girl).performClick();
        Calendar birthday = daysFromNow(-40);
        pickDate(info, R.id.ui_birthday_button, birthday);
        birthday.add(Calendar.DATE, 99);
        assertEquals(String.format("Day 100: %d-%02d-%02d", birthday.get(Calendar.YEAR),
                birthday.get(Calendar.MONTH) + 1, birthday.get(Calendar.DAY_OF_MONTH)), text(info, R.id.ui_100day_text));

        info.onBackPressed();
        main.pause().resume();
        assertEquals("Mina", text(main.get(), R.id.tvBabyName));
        assertEquals("Girl", text(main.get(), R.id.tvBabySex));
        assertEquals("41 days", text(main.get(), R.id.tvBabyAge));
        main.pause(); // stops the header's checker thread
    }

    @Test
    public void birthdayAndDueDateChecks() {
        BabyInfoActivity info = Robolectric.buildActivity(BabyInfoActivity.class).setup().get();
        pickDate(info, R.id.ui_birthday_button, daysFromNow(3));
        assertEquals(info.getString(R.string.birth_not_future), ShadowToast.getTextOfLatestToast());
        assertFalse(SettingsUtil.getInstance().getBirthdayMillisSet());

        pickDate(info, R.id.ui_birthday_button, daysFromNow(-10));
        long birthday = SettingsUtil.getInstance().getBirthdayMillis();
        pickDate(info, R.id.ui_planned_birthday_button, daysFromNow(150));
        assertEquals(info.getString(R.string.planned_birth_date_not_valid), ShadowToast.getTextOfLatestToast());
        assertFalse(SettingsUtil.getInstance().getDueDateMillisSet());
        assertEquals(info.getString(R.string.click_to_set_due_date), text(info, R.id.ui_planned_birthday_button));

        pickDate(info, R.id.ui_planned_birthday_button, daysFromNow(20));
        assertTrue(SettingsUtil.getInstance().getDueDateMillisSet());
        pickDate(info, R.id.ui_birthday_button, daysFromNow(25));
        assertEquals(info.getString(R.string.toast_invalid_date), ShadowToast.getTextOfLatestToast());
        assertEquals(birthday, SettingsUtil.getInstance().getBirthdayMillis());
    }

    @Test
    public void longPressClearsTheDates() {
        BabyInfoActivity info = Robolectric.buildActivity(BabyInfoActivity.class).setup().get();
        pickDate(info, R.id.ui_birthday_button, daysFromNow(-10));
        pickDate(info, R.id.ui_planned_birthday_button, daysFromNow(10));

        for (int id : new int[]{R.id.ui_birthday_button, R.id.ui_planned_birthday_button}) {
            info.findViewById(id).performLongClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }

        assertFalse(SettingsUtil.getInstance().getBirthdayMillisSet());
        assertFalse(SettingsUtil.getInstance().getDueDateMillisSet());
        assertEquals(info.getString(R.string.click_to_set_birthday), text(info, R.id.ui_birthday_button));
        assertEquals(info.getString(R.string.click_to_set_due_date), text(info, R.id.ui_planned_birthday_button));
        assertEquals("Day 100: " + info.getString(R.string.not_set_birthday), text(info, R.id.ui_100day_text));
    }

    @Test
    public void photoFromTheGalleryThroughTheCropAndRemoved() throws Exception {
        BabyInfoActivity info = Robolectric.buildActivity(BabyInfoActivity.class).setup().get();
        info.findViewById(R.id.fab).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));

        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        File photo = new File(info.getFilesDir(), "profile_image.jpg");
        assertTrue(photo.length() > 0);
        assertTrue(SettingsUtil.getInstance().getBabyPictureSet());
        assertFalse(new File(cropped.getPath()).exists());

        info.findViewById(R.id.fab).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertFalse(photo.exists());
        assertFalse(SettingsUtil.getInstance().getBabyPictureSet());
        assertEquals(info.getString(R.string.photo_removed), ShadowToast.getTextOfLatestToast());
    }
}
