package obvetra.application.babytime;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import obvetra.application.babytime.data.DailyRecordItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen: its preferences, sub-screens and items, and the screens that read them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** The app's singletons keep the first test's context; each test starts them afresh. */
    @Before
    public void freshSingletons() {
        AppSingletons.fresh();
    }

    /** Taps the preference in the settings list, or in the list of the sub-screen given, as a user does. */
    static Preference tap(SettingsActivity settings, Preference preference, PreferenceScreen... subScreen) {
        PreferenceScreen screen = subScreen.length > 0 ? subScreen[0] : settings.getPreferenceScreen();
        ListView list = (ListView) (subScreen.length > 0 ? screen.getDialog().getWindow() : settings.getWindow()).findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                screen.onItemClick(list, null, i, i);
                ShadowLooper.idleMainLooper();
                return preference;
            }
        }
        throw new AssertionError("not on the screen: " + preference);
    }

    static Preference tap(SettingsActivity settings, int keyId, PreferenceScreen... subScreen) {
        return tap(settings, settings.findPreference(settings.getString(keyId)), subScreen);
    }

    static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void unitsChangeTheGrowthAndRecordScreens() {
        ActivityController<Growth> growth = Robolectric.buildActivity(Growth.class).setup();
        ((NavigationView) growth.get().findViewById(R.id.nvView)).getMenu().performIdentifierAction(R.id.nav_item_settings, 0);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(growth.get()).getNextStartedActivity()).setup().get();
        tap(settings, R.string.key_conversion_unit_length);
        tap(settings, R.string.key_conversion_unit_weight);
        tap(settings, R.string.key_conversion_unit_volume);
        settings.finish();

        growth.pause().resume();
        assertEquals("in", ((TextView) growth.get().findViewById(R.id.tvNumGrowth)).getText().toString());
        assertEquals("lb", ((TextView) growth.get().findViewById(R.id.tvNumGrowth1)).getText().toString());

        DailyRecordItem formula = new DailyRecordItem();
        formula.setData(System.currentTimeMillis(), 0, "분유", 0, 0, "모름", 120f, null, null, null, null, "ml");
        Activity editor = Robolectric.buildActivity(BabyTimeEditActivity.class,
                new Intent(settings, BabyTimeEditActivity.class).putExtra("DailyRecordItem", formula)).setup().get();
        assertEquals("(oz)", ((TextView) editor.findViewById(R.id.tv_amount_unit)).getText().toString());
        assertEquals("4.1", ((TextView) editor.findViewById(R.id.amount)).getText().toString());
    }

    @Test
    public void resetAsksForItsWord() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (String word : new String[]{"duck", "ducky"}) {
            tap(settings, R.string.pref_key_reset_pref);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            findEditText(dialog.getWindow().getDecorView()).setText(word);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(settings.getString(R.string.pref_reset_success), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast(String.format(settings.getString(R.string.pref_reset_caution), "ducky")));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void listsKeepTheirChoiceUnderTheReadersKeys() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceScreen feedStatus = (PreferenceScreen) tap(settings, R.string.pref_musthave_screen_key);
        ListPreference interval = (ListPreference) settings.findPreference(settings.getString(R.string.pref_key_widget_interval));
        assertEquals("By the baby's age", interval.getSummary());
        tap(settings, R.string.pref_key_widget_interval, feedStatus);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(6);
        ShadowLooper.idleMainLooper();
        assertEquals("3 hours", interval.getSummary());
        assertEquals(180, SettingsUtil.getInstance().getWidgetIntervalInt());

        ListPreference background = (ListPreference) settings.findPreference(settings.getString(R.string.pref_key_widget_background));
        PreferenceScreen widget = null;
        for (int i = 0; widget == null; i++) {
            Object item = settings.getPreferenceScreen().getRootAdapter().getItem(i);
            if (item instanceof PreferenceScreen && ((PreferenceScreen) item).findPreference(background.getKey()) != null) widget = (PreferenceScreen) item;
        }
        tap(settings, widget);
        tap(settings, R.string.pref_key_widget_background, widget);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals("Pink", background.getSummary());
        assertEquals(2, SettingsUtil.getInstance().getWidgetBackgroundInt());
        TextView notice = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(notice.getText().toString().startsWith(settings.getString(R.string.detail1_for_widget_configuration)));
    }

    @Test
    public void backupSettingsOpenAsTheirSubScreen() {
        ActivityController<BackupActivity> backup = Robolectric.buildActivity(BackupActivity.class).setup();
        backup.get().findViewById(R.id.btn_backup_settings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(backup.get()).getNextStartedActivity()).setup().get();
        PreferenceScreen screen = (PreferenceScreen) settings.findPreference(settings.getString(R.string.backup_settings));
        assertTrue(screen.getDialog().isShowing());
        assertEquals(7, screen.getPreferenceCount());
    }

    @Test
    public void itemsOpenTheirScreens() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(settings);
        tap(settings, R.string.pref_key_set_baby_info);
        assertEquals(BabyInfoActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        tap(settings, R.string.pref_key_show_intro);
        assertTrue(shadow.getNextStartedActivity().getBooleanExtra("FromSettings", false));
        tap(settings, R.string.pref_key_send_email_to_developer);
        assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());
        tap(settings, R.string.pref_key_clear_http_cache);
        assertEquals(settings.getString(R.string.removed), ShadowToast.getTextOfLatestToast());
        assertEquals("Version: 1.0 (Code: 1)", settings.findPreference(settings.getString(R.string.pref_key_app_version)).getSummary());

        tap(settings, R.string.pref_key_review_account);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("authAccount", "mina@example.com"));
        assertEquals("mina@example.com", settings.findPreference(settings.getString(R.string.pref_key_review_account)).getSummary());
        assertEquals("mina@example.com", settings.getSharedPreferences(SettingsUtil.SETTINGS_PREF, 0)
                .getString(settings.getString(R.string.pref_user_account), null));
    }
}
