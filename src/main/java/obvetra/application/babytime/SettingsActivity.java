/*
 * Hosts the app's settings screen: preferences from an XML resource are bound to one named
 * SharedPreferences file, and one shared change listener keeps each registered preference's
 * summary or check state in step with its value. The overridden setContentView wraps the
 * preference list under a custom toolbar, and onCreate relies on the superclass having called it
 * before it sizes that toolbar for the status bar. onCreate then registers the listener on each
 * watched preference, fills in the version and review-account summaries, and can jump straight
 * into a nested screen named by an intent extra. Taps are routed by key to dialogs, other
 * activities, an email chooser, a store link or an account picker, whose result is written back to
 * the same preferences file.
 */
package obvetra.application.babytime;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.google.android.gms.common.AccountPicker;

public class SettingsActivity extends PreferenceActivity {
   /**
    * Request code for the account picker; onClickSignIn and onActivityResult use the literal 2222,
    * which must stay equal to this value.
    */
   private static final int ACTIVITY_RESULT_FROM_ACCOUNT_SELECTION = 2222;
   private static final String OLD_GROWTH_PREF_KEY_NAME = "pref_name";
   private static final String OLD_GROWTH_PREF_KEY_SEX = "pref_sex";
   public static final String PREF_KEY_PREFERENCE_SCREEN_KEY = "PREFERENCE_SCREEN_KEY";
   private static final String TAG = "SettingsActivity";
   private Toolbar mActionBar;
   /**
    * False while onCreate is pushing stored values through the change listener, so those start-up
    * calls don't show the widget-background dialog; set to true once setup is done.
    */
   boolean mInitialized;
   /**
    * The settings file that PreferenceManager is also pointed at, so values read here match what
    * the preference widgets persist; assigned in onCreate before any listener is registered.
    */
   private SharedPreferences mPref;
   private final String OLD_GROWTH_PREF = "babytime_growth_pref";
   // Updates the summary (or checked state) of a preference to reflect its value
   private Preference.OnPreferenceChangeListener onPreferenceChangeListener = new Preference.OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(Preference preference, Object newValue) {
         // The value is turned into a string so one path covers Boolean and String values; a
         // checkbox change arrives as a Boolean whose string is "true" or "false".
         String value = newValue.toString();
         boolean isEditText = preference instanceof EditTextPreference;
         if(isEditText) {
            preference.setSummary(value);
         } else {
            boolean isCheckBox = preference instanceof CheckBoxPreference;
            if(isCheckBox) {
               // Comparing strings rather than casting accepts both a Boolean and a stored
               // "true"/"false" string.
               boolean checked = "true".equals(value);
               ((CheckBoxPreference)preference).setChecked(checked);
            } else {
               boolean isList = preference instanceof ListPreference;
               if(isList) {
                  ListPreference listPreference = (ListPreference)preference;
                  // The summary becomes the display entry at the same index as the matching value;
                  // for example, with values {"1","2"} and entries {"Low","High"}, "2" gives index
                  // 1 and summary "High". An unknown value gives -1 and the current summary is
                  // kept.
                  int index = listPreference.findIndexOfValue(value);
                  CharSequence summary;
                  if(index >= 0) {
                     summary = listPreference.getEntries()[index];
                  } else {
                     summary = preference.getSummary();
                  }

                  preference.setSummary(summary);
               } else {
                  boolean isRingtone = preference instanceof RingtonePreference;
                  if(isRingtone) {
                     // An empty ringtone value means no sound was chosen, so the summary shows the
                     // silent label instead of trying to parse a URI.
                     if(TextUtils.isEmpty(value)) {
                        String silentSummary = SettingsActivity.this.getString(R.string.silent_is_set);
                        preference.setSummary(silentSummary);
                     } else {
                        Context context = preference.getContext();
                        Uri ringtoneUri = Uri.parse(value);
                        Ringtone ringtone = RingtoneManager.getRingtone(context, ringtoneUri);
                        // RingtoneManager returns null when the URI can't be resolved to a
                        // ringtone, and the summary is then cleared rather than showing a stale
                        // title.
                        if(ringtone == null) {
                           preference.setSummary((CharSequence)null);
                        } else {
                           Context titleContext = preference.getContext();
                           String title = ringtone.getTitle(titleContext);
                           preference.setSummary(title);
                        }
                     }
                  }
               }
            }
         }

         // Nothing more is done during start-up sync; the dialog below is for user changes only.
         if(!SettingsActivity.this.mInitialized) {
            ;
         } else {
            // Only a change to the widget-background preference opens the explanation dialog; the
            // lookup is repeated on each call because the preference is found by its resource key.
            Preference noticePreference = SettingsActivity.this.findPreference(SettingsActivity.this.getResources().getString(R.string.pref_key_widget_background));
            boolean isNoticePreference;
            if(preference.equals(noticePreference)) {
               isNoticePreference = true;
            } else {
               isNoticePreference = false;
            }

            if(isNoticePreference) {
               String dialogTitle = SettingsActivity.this.getString(R.string.noti_for_widget_configuration);
               // The message joins two detail strings, each followed by a blank line.
               String dialogMessage = SettingsActivity.this.getString(R.string.detail1_for_widget_configuration) + "\n\n" + SettingsActivity.this.getString(R.string.detail2_for_widget_configuration) + "\n\n";
               ((new AlertDialog.Builder(SettingsActivity.this)).setTitle(dialogTitle).setMessage(dialogMessage).setPositiveButton(SettingsActivity.this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                     dialog.dismiss();
                  }
               })).show();
            }
         }

         // Returning true lets the framework store the new value; setOnPreferenceChange ignores
         // this result on its direct calls.
         return true;
      }
   };

   @Override
   public void setContentView(int layoutResId) {
      // The throwaway LinearLayout parent lets the toolbar layout's root layout params be resolved
      // without attaching it, since attachToRoot is false.
      ViewGroup root = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.settings_toolbar_layout, new LinearLayout(this), false);
      this.mActionBar = (Toolbar)root.findViewById(R.id.toolbar);
      this.mActionBar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
      // The back arrow just finishes the activity and goes back to the previous one.
      this.mActionBar.setNavigationOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            SettingsActivity.this.finish();
         }
      });
      // The requested layout goes inside the settings_content container, and the combined view
      // replaces the window content, so the toolbar always sits above the preference list.
      ViewGroup content = (ViewGroup)root.findViewById(R.id.settings_content);
      LayoutInflater.from(this).inflate(layoutResId, content, true);
      this.getWindow().setContentView(root);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // Offset used when the layout is not extended under the status bar, so the toolbar keeps its
      // own height and padding.
      byte defaultHeight = 0;
      int statusBarHeight;
      if(Build.VERSION.SDK_INT >= 21) {
         // On API 21 and higher the window's system UI flags are set here and the toolbar is later
         // grown by the status bar height so its title isn't covered.
         this.getWindow().getDecorView().setSystemUiVisibility(1280);
         statusBarHeight = Util.getStatusBarHeight(this.getResources());
      } else {
         statusBarHeight = defaultHeight;
      }

      // The superclass onCreate calls the overridden setContentView, which assigns mActionBar; the
      // toolbar can only be touched after this call.
      super.onCreate(savedInstanceState);
      // Height and top padding both grow by the same amount; for example, a 56px toolbar with a
      // 24px status bar becomes 80px tall with 24px more top padding, so the title keeps its
      // position under the bar.
      this.mActionBar.getLayoutParams().height = this.mActionBar.getLayoutParams().height + statusBarHeight;
      this.mActionBar.setPadding(this.mActionBar.getPaddingLeft(), statusBarHeight + this.mActionBar.getPaddingTop(), this.mActionBar.getPaddingRight(), this.mActionBar.getPaddingBottom());
      String title = this.getResources().getString(R.string.settings);
      this.mActionBar.setTitle(title);
      int titleColor = this.getResources().getColor(R.color.md_white_1000);
      this.mActionBar.setTitleTextColor(titleColor);
      // The settings helper is set up with this context before any preference work, and the screen
      // view is reported to analytics.
      SettingsUtil.initializeInstance(this);
      Util.sendGAScreenName(this.getApplication(), "SettingsActivity");
      // Reset before the listener registrations below, each of which calls the listener once with
      // the stored value.
      this.mInitialized = false;
      SharedPreferences prefs = this.getSharedPreferences(SettingsUtil.SETTINGS_PREF, 0);
      this.mPref = prefs;
      // The manager must be pointed at the settings file in private mode before the XML is loaded,
      // so the loaded preferences read and write the same file as mPref.
      PreferenceManager preferenceManager = this.getPreferenceManager();
      preferenceManager.setSharedPreferencesName(SettingsUtil.SETTINGS_PREF);
      preferenceManager.setSharedPreferencesMode(0);
      this.addPreferencesFromResource(R.xml.preferences);
      // Each key listed here must exist in the preferences XML, because setOnPreferenceChange
      // calls methods on the result of findPreference directly.
      Preference preference = this.findPreference(this.getResources().getString(R.string.pref_key_widget_background));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(R.string.pref_key_widget_text_color_theme));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(R.string.pref_key_widget_interval));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(R.string.pref_key_widget_second_item));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(R.string.pref_key_widget_feed_base));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(R.string.pref_key_daily_record_backup_interval));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(R.string.pref_key_growth_record_backup_interval));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(R.string.pref_key_daily_record_cloud_backup_interval));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(R.string.pref_key_growth_record_cloud_backup_interval));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(R.string.pref_key_daily_record_cloud_backup_interval_on_non_wifi));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(R.string.pref_key_growth_record_cloud_backup_interval_on_non_wifi));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(R.string.pref_key_threshold_of_night_sleep_start));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(R.string.pref_key_threshold_of_night_sleep_end));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(R.string.pref_key_first_tab_for_stat_chart));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(R.string.pref_key_first_tab_for_growth_chart));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(R.string.pref_key_mode_of_cut_sleep_stat));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(R.string.pref_key_type_of_age_expression));
      this.setOnPreferenceChange(preference);
      // The review-account summary is replaced only once an account has been stored; until then
      // the summary from the XML stays.
      if(preferenceManager.getSharedPreferences().contains(this.getString(R.string.pref_key_review_account))) {
         Preference accountPreference = this.findPreference(this.getString(R.string.pref_key_review_account));
         String account = preferenceManager.getSharedPreferences().getString(this.getString(R.string.pref_key_review_account), this.getString(R.string.pref_review_account_default_summary));
         accountPreference.setSummary(account);
      }

      // Shown when the package info lookup fails; otherwise the summary reads like "Version: 1.2.3
      // (Code: 45)" for name 1.2.3 and code 45.
      String versionSummary = "Unknown Version";

      try {
         PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
         StringBuilder versionBuilder = (new StringBuilder()).append("Version: ");
         String versionName = packageInfo.versionName;
         StringBuilder withName = versionBuilder.append(versionName).append(" (").append("Code: ");
         int versionCode = packageInfo.versionCode;
         String version = withName.append(versionCode).append(")").toString();
         versionSummary = version;
      } catch (PackageManager.NameNotFoundException e) {
         // keep the default summary
      }

      this.findPreference(this.getResources().getString(R.string.pref_key_app_version)).setSummary(versionSummary);

      // From here on, user changes to the widget-background preference show the explanation
      // dialog.
      this.mInitialized = true;
      // An optional extra names a nested preference screen to open at once; it is removed from the
      // activity's intent after it is read.
      String screenKey = this.getIntent().getStringExtra("PREFERENCE_SCREEN_KEY");
      if(screenKey != null) {
         this.getIntent().removeExtra("PREFERENCE_SCREEN_KEY");
         // Open the requested preference screen directly
         Preference target = this.findPreference(screenKey);
         PreferenceScreen preferenceScreen = this.getPreferenceScreen();
         ListAdapter rootAdapter = preferenceScreen.getRootAdapter();
         int count = rootAdapter.getCount();

         // Only top-level items of the root adapter are searched; the matching position is handed
         // to onItemClick as if the user had tapped it, and if no item matches nothing is opened.
         for(int i = 0; i < count; ++i) {
            Object item = rootAdapter.getItem(i);
            if(item.equals(target)) {
               long id = 0L;
               preferenceScreen.onItemClick((AdapterView)null, (View)null, i, id);
               return;
            }
         }
      }

   }

   @Override
   protected void onStart() {
      super.onStart();
      // Analytics start is reported after the superclass start, and stop is reported before the
      // superclass stop.
      Util.reportGAActivityStart(this);
   }

   @Override
   protected void onStop() {
      Util.reportGAActivityStop(this);
      super.onStop();
   }

   @Override
   public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
      // Each branch looks up its preference by key and compares; the first match wins, and every
      // tap, matched or not, still reaches the superclass at the end.
      if(preference.equals(this.findPreference(this.getResources().getString(R.string.pref_key_set_baby_info)))) {
         StringBuilder logBuilder = new StringBuilder("Preference: ");
         String key = this.getResources().getString(R.string.pref_key_set_baby_info);
         logBuilder.append(key);
         Util.showBabyInfoEditActivity(this);
      } else if(preference.equals(this.findPreference(this.getResources().getString(R.string.pref_key_open_app_help_message)))) {
         StringBuilder logBuilder = new StringBuilder("Preference: ");
         String key = this.getResources().getString(R.string.pref_key_open_app_help_message);
         logBuilder.append(key);
         Util.showAppInfoDialog(this);
      } else if(preference.equals(this.findPreference(this.getResources().getString(R.string.pref_key_opensource)))) {
         StringBuilder logBuilder = new StringBuilder("Preference: ");
         String key = this.getResources().getString(R.string.pref_key_opensource);
         logBuilder.append(key);
         Util.showOpensourceDialog(this);
      } else if(preference.equals(this.findPreference(this.getResources().getString(R.string.pref_key_ccl)))) {
         StringBuilder logBuilder = new StringBuilder("Preference: ");
         String key = this.getResources().getString(R.string.pref_key_ccl);
         logBuilder.append(key);
         Util.showCclDialog(this);
      } else if(preference.equals(this.findPreference(this.getResources().getString(R.string.pref_key_reset_pref)))) {
         StringBuilder logBuilder = new StringBuilder("Preference: ");
         String key = this.getResources().getString(R.string.pref_key_reset_pref);
         logBuilder.append(key);
         Util.showResetPreferencesDialog(this, true);
      } else if(preference.equals(this.findPreference(this.getResources().getString(R.string.pref_key_clear_http_cache)))) {
         StringBuilder logBuilder = new StringBuilder("Preference: ");
         String key = this.getResources().getString(R.string.pref_key_clear_http_cache);
         logBuilder.append(key);

         // Any failure while deleting the HTTP response cache is shown as a toast and logged as a
         // warning, so the tap never throws out of this handler.
         try {
            Util.deleteHttpResponseCache();
            String successMessage = this.getResources().getString(R.string.removed);
            Util.showToast(this, successMessage);
         } catch (Exception e) {
            String failureMessage = this.getResources().getString(R.string.error_while_removing);
            Util.showToast(this, failureMessage);
            Log.w("SettingsActivity", Log.getStackTraceString(e));
         }
      } else if(preference.equals(this.findPreference(this.getResources().getString(R.string.pref_key_show_intro)))) {
         StringBuilder logBuilder = new StringBuilder("Preference: ");
         String key = this.getResources().getString(R.string.pref_key_show_intro);
         logBuilder.append(key);
         Intent introIntent = new Intent(this, IntroActivity.class);
         // The extra marks that the intro screen was opened from settings.
         introIntent.putExtra("FromSettings", true);
         this.startActivity(introIntent);
      } else if(preference.equals(this.findPreference(this.getResources().getString(R.string.pref_key_app_version)))) {
         StringBuilder logBuilder = new StringBuilder("Preference: ");
         String key = this.getResources().getString(R.string.pref_key_app_version);
         logBuilder.append(key);
         // Opens the change log on demand from the version entry, even though it may have been
         // shown already.
         Util.showChangeLogForce(this);
      } else if(preference.equals(this.findPreference(this.getResources().getString(R.string.pref_key_send_email_to_developer)))) {
         StringBuilder logBuilder = new StringBuilder("Preference: ");
         String key = this.getResources().getString(R.string.pref_key_send_email_to_developer);
         logBuilder.append(key);
         // Fallback text; on success it becomes the app name, " v", the version name and the code
         // in parentheses, such as "<app name> v1.2.3(45)".
         String versionInfo = "Unknown Version";

         PackageInfo packageInfo;
         try {
            packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            StringBuilder versionBuilder = (new StringBuilder()).append(this.getString(R.string.app_name)).append(" v");
            String versionName = packageInfo.versionName;
            StringBuilder withName = versionBuilder.append(versionName).append("(");
            int versionCode = packageInfo.versionCode;
            String version = withName.append(versionCode).append(")").toString();
            versionInfo = version;
         } catch (PackageManager.NameNotFoundException e) {
            // keep the default version text
         }

         // Carrier name, locale country and language and the telephony device id form the network
         // line of the email body.
         String operatorName = ((TelephonyManager)this.getSystemService("phone")).getNetworkOperatorName();
         String country = this.getResources().getConfiguration().locale.getCountry();
         String language = this.getResources().getConfiguration().locale.getLanguage();
         String deviceId = ((TelephonyManager)this.getSystemService("phone")).getDeviceId();
         String networkInfo = "Network: " + operatorName + ", " + country + ", " + language + ", " + deviceId;
         // Device line: maker, model, Android release with API level, then the app version text,
         // separated by " / ".
         String deviceInfo = Build.MANUFACTURER + " / " + Build.MODEL + " / " + "Android " + Build.VERSION.RELEASE + "(API " + Build.VERSION.SDK_INT + ") / " + versionInfo;
         Intent emailIntent = new Intent("android.intent.action.SEND");
         Uri mailtoUri = Uri.parse("mailto:");
         emailIntent.setData(mailtoUri);
         emailIntent.setType("text/plain");
         String[] recipients = new String[1];
         recipients[0] = "support@app-support.example";
         emailIntent.putExtra("android.intent.extra.EMAIL", recipients);
         // The device and network lines sit between dashed rules, with blank lines left after them
         // for the user's message.
         String body = "\n---------\n" + deviceInfo + "\n" + networkInfo + "\n" + "---------" + "\n\n";
         emailIntent.putExtra("android.intent.extra.TEXT", body);
         StringBuilder subjectBuilder = (new StringBuilder()).append("[");
         String appName = this.getString(R.string.app_name);
         StringBuilder withAppName = subjectBuilder.append(appName).append("] ");
         String subject = withAppName.toString();
         emailIntent.putExtra("android.intent.extra.SUBJECT", subject);

         // A chooser is shown for sending the email, and an ActivityNotFoundException becomes a
         // toast instead of a crash.
         try {
            String chooserTitle = this.getString(R.string.send_email);
            Intent chooser = Intent.createChooser(emailIntent, chooserTitle);
            this.startActivity(chooser);
         } catch (ActivityNotFoundException e) {
            String errorMessage = this.getString(R.string.no_activity_found_error);
            Util.showToast(this, errorMessage);
         }
      } else if(preference.equals(this.findPreference(this.getResources().getString(R.string.pref_key_2nd_app)))) {
         StringBuilder logBuilder = new StringBuilder("Preference: ");
         String key = this.getResources().getString(R.string.pref_key_2nd_app);
         logBuilder.append(key);

         // Opens the second app's store page; any exception is logged and a short toast padded
         // with newlines is shown.
         try {
            Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=obvetra.application.babytime_2nd"));
            this.startActivity(marketIntent);
         } catch (Exception e) {
            Log.e("SettingsActivity", "Exception:" + Log.getStackTraceString(e));
            Toast toast = Toast.makeText(this.getApplicationContext(), String.format("\n " + this.getString(R.string.error_of_connection_to_play_store) + " \n"), 0);
            toast.show();
         }
      } else if(preference.equals(this.findPreference(this.getResources().getString(R.string.pref_key_review_account)))) {
         // The review-account entry starts the Google account picker; the chosen account comes
         // back through onActivityResult.
         this.onClickSignIn();
      }

      // A nested PreferenceScreen opens in its own dialog; its background is set to a new drawable
      // built from the activity window's background, so the nested screen looks like the main one
      // without sharing one drawable instance.
      if(preference != null && preference instanceof PreferenceScreen && ((PreferenceScreen)preference).getDialog() != null) {
         ((PreferenceScreen)preference).getDialog().getWindow().getDecorView().setBackgroundDrawable(this.getWindow().getDecorView().getBackground().getConstantState().newDrawable());
      }

      // The superclass still handles every tap, which is what opens nested screens and toggles
      // checkboxes.
      return super.onPreferenceTreeClick(screen, preference);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only a successful result (-1, the platform's RESULT_OK) for the picker's request code is
      // handled; the chosen name comes from the "authAccount" extra.
      if(requestCode == 2222 && resultCode == -1) {
         String accountName = data.getStringExtra("authAccount");
         // apply writes in the background while the summary is updated at once; onCreate reads
         // this stored value later to restore the summary.
         this.getSharedPreferences(SettingsUtil.SETTINGS_PREF, 0).edit().putString(this.getString(R.string.pref_key_review_account), accountName).apply();
         this.findPreference(this.getString(R.string.pref_key_review_account)).setSummary(accountName);
      }

   }

   private void onClickSignIn() {
      // The picker shows only accounts of type "com.google", with no preselected account, and
      // always prompts even when just one account exists.
      Intent pickerIntent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, true, this.getString(R.string.select_review_account), null, null, null);

      try {
         this.startActivityForResult(pickerIntent, 2222);
      } catch (ActivityNotFoundException e) {
         Toast.makeText(this.getApplicationContext(), this.getString(R.string.no_activity_found_error), 0).show();
      }

   }

   /**
    * Attaches the shared listener and calls it once with the stored value, so the summary or
    * checked state shows the saved setting as soon as the screen opens. A checkbox with no stored
    * value is treated as checked. For other types the fallback string is "test", which a list
    * preference won't find among its values, so it keeps the summary from the XML.
    */
   private void setOnPreferenceChange(Preference preference) {
      preference.setOnPreferenceChangeListener(this.onPreferenceChangeListener);
      boolean isCheckBox = preference instanceof CheckBoxPreference;
      if(isCheckBox) {
         Preference.OnPreferenceChangeListener listener = this.onPreferenceChangeListener;
         SharedPreferences prefs = this.mPref;
         String key = preference.getKey();
         boolean checked = prefs.getBoolean(key, true);
         listener.onPreferenceChange(preference, Boolean.valueOf(checked));
      } else {
         Preference.OnPreferenceChangeListener listener = this.onPreferenceChangeListener;
         SharedPreferences prefs = this.mPref;
         String key = preference.getKey();
         String value = prefs.getString(key, "test");
         listener.onPreferenceChange(preference, value);
      }

   }
}
