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
   private static final int ACTIVITY_RESULT_FROM_ACCOUNT_SELECTION = 2222;
   private static final String OLD_GROWTH_PREF_KEY_NAME = "pref_name";
   private static final String OLD_GROWTH_PREF_KEY_SEX = "pref_sex";
   public static final String PREF_KEY_PREFERENCE_SCREEN_KEY = "PREFERENCE_SCREEN_KEY";
   private static final String TAG = "SettingsActivity";
   private Toolbar mActionBar;
   boolean mInitialized;
   private SharedPreferences mPref;
   private final String OLD_GROWTH_PREF = "babytime_growth_pref";
   // Updates the summary (or checked state) of a preference to reflect its value
   private Preference.OnPreferenceChangeListener onPreferenceChangeListener = new Preference.OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(Preference preference, Object newValue) {
         String value = newValue.toString();
         boolean isEditText = preference instanceof EditTextPreference;
         if(isEditText) {
            preference.setSummary(value);
         } else {
            boolean isCheckBox = preference instanceof CheckBoxPreference;
            if(isCheckBox) {
               boolean checked = "true".equals(value);
               ((CheckBoxPreference)preference).setChecked(checked);
            } else {
               boolean isList = preference instanceof ListPreference;
               if(isList) {
                  ListPreference listPreference = (ListPreference)preference;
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
                     if(TextUtils.isEmpty(value)) {
                        String silentSummary = SettingsActivity.this.getString(2131166244);
                        preference.setSummary(silentSummary);
                     } else {
                        Context context = preference.getContext();
                        Uri ringtoneUri = Uri.parse(value);
                        Ringtone ringtone = RingtoneManager.getRingtone(context, ringtoneUri);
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

         if(!SettingsActivity.this.mInitialized) {
            ;
         } else {
            Preference noticePreference = SettingsActivity.this.findPreference(SettingsActivity.this.getResources().getString(2131166035));
            boolean isNoticePreference;
            if(preference.equals(noticePreference)) {
               isNoticePreference = true;
            } else {
               isNoticePreference = false;
            }

            if(isNoticePreference) {
               String dialogTitle = SettingsActivity.this.getString(2131165880);
               String dialogMessage = SettingsActivity.this.getString(2131165482) + "\n\n" + SettingsActivity.this.getString(2131165484) + "\n\n";
               ((new AlertDialog.Builder(SettingsActivity.this)).setTitle(dialogTitle).setMessage(dialogMessage).setPositiveButton(SettingsActivity.this.getString(2131165887), new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                     dialog.dismiss();
                  }
               })).show();
            }
         }

         return true;
      }
   };

   @Override
   public void setContentView(int layoutResId) {
      ViewGroup root = (ViewGroup)LayoutInflater.from(this).inflate(2130903188, new LinearLayout(this), false);
      this.mActionBar = (Toolbar)root.findViewById(2131624043);
      this.mActionBar.setNavigationIcon(2130837733);
      this.mActionBar.setNavigationOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            SettingsActivity.this.finish();
         }
      });
      ViewGroup content = (ViewGroup)root.findViewById(2131624610);
      LayoutInflater.from(this).inflate(layoutResId, content, true);
      this.getWindow().setContentView(root);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      byte defaultHeight = 0;
      int statusBarHeight;
      if(Build.VERSION.SDK_INT >= 21) {
         this.getWindow().getDecorView().setSystemUiVisibility(1280);
         statusBarHeight = Util.getStatusBarHeight(this.getResources());
      } else {
         statusBarHeight = defaultHeight;
      }

      super.onCreate(savedInstanceState);
      this.mActionBar.getLayoutParams().height = this.mActionBar.getLayoutParams().height + statusBarHeight;
      this.mActionBar.setPadding(this.mActionBar.getPaddingLeft(), statusBarHeight + this.mActionBar.getPaddingTop(), this.mActionBar.getPaddingRight(), this.mActionBar.getPaddingBottom());
      String title = this.getResources().getString(2131166223);
      this.mActionBar.setTitle(title);
      int titleColor = this.getResources().getColor(2131493227);
      this.mActionBar.setTitleTextColor(titleColor);
      SettingsUtil.initializeInstance(this);
      Util.sendGAScreenName(this.getApplication(), "SettingsActivity");
      this.mInitialized = false;
      SharedPreferences prefs = this.getSharedPreferences(SettingsUtil.SETTINGS_PREF, 0);
      this.mPref = prefs;
      PreferenceManager preferenceManager = this.getPreferenceManager();
      preferenceManager.setSharedPreferencesName(SettingsUtil.SETTINGS_PREF);
      preferenceManager.setSharedPreferencesMode(0);
      this.addPreferencesFromResource(2131034118);
      Preference preference = this.findPreference(this.getResources().getString(2131166035));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(2131166039));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(2131166037));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(2131166038));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(2131166036));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(2131166002));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(2131166008));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(2131166003));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(2131166009));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(2131166004));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(2131166010));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(2131166031));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(2131166030));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(2131166007));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(2131166006));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(2131166011));
      this.setOnPreferenceChange(preference);
      preference = this.findPreference(this.getResources().getString(2131166032));
      this.setOnPreferenceChange(preference);
      if(preferenceManager.getSharedPreferences().contains(this.getString(2131166019))) {
         Preference accountPreference = this.findPreference(this.getString(2131166019));
         String account = preferenceManager.getSharedPreferences().getString(this.getString(2131166019), this.getString(2131166053));
         accountPreference.setSummary(account);
      }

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

      this.findPreference(this.getResources().getString(2131165993)).setSummary(versionSummary);

      this.mInitialized = true;
      String screenKey = this.getIntent().getStringExtra("PREFERENCE_SCREEN_KEY");
      if(screenKey != null) {
         this.getIntent().removeExtra("PREFERENCE_SCREEN_KEY");
         // Open the requested preference screen directly
         Preference target = this.findPreference(screenKey);
         PreferenceScreen preferenceScreen = this.getPreferenceScreen();
         ListAdapter rootAdapter = preferenceScreen.getRootAdapter();
         int count = rootAdapter.getCount();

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
      Util.reportGAActivityStart(this);
   }

   @Override
   protected void onStop() {
      Util.reportGAActivityStop(this);
      super.onStop();
   }

   @Override
   public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
      if(preference.equals(this.findPreference(this.getResources().getString(2131166025)))) {
         StringBuilder logBuilder = new StringBuilder("Preference: ");
         String key = this.getResources().getString(2131166025);
         logBuilder.append(key);
         Util.showBabyInfoEditActivity(this);
      } else if(preference.equals(this.findPreference(this.getResources().getString(2131166016)))) {
         StringBuilder logBuilder = new StringBuilder("Preference: ");
         String key = this.getResources().getString(2131166016);
         logBuilder.append(key);
         Util.showAppInfoDialog(this);
      } else if(preference.equals(this.findPreference(this.getResources().getString(2131166017)))) {
         StringBuilder logBuilder = new StringBuilder("Preference: ");
         String key = this.getResources().getString(2131166017);
         logBuilder.append(key);
         Util.showOpensourceDialog(this);
      } else if(preference.equals(this.findPreference(this.getResources().getString(2131166000)))) {
         StringBuilder logBuilder = new StringBuilder("Preference: ");
         String key = this.getResources().getString(2131166000);
         logBuilder.append(key);
         Util.showCclDialog(this);
      } else if(preference.equals(this.findPreference(this.getResources().getString(2131166018)))) {
         StringBuilder logBuilder = new StringBuilder("Preference: ");
         String key = this.getResources().getString(2131166018);
         logBuilder.append(key);
         Util.showResetPreferencesDialog(this, true);
      } else if(preference.equals(this.findPreference(this.getResources().getString(2131166001)))) {
         StringBuilder logBuilder = new StringBuilder("Preference: ");
         String key = this.getResources().getString(2131166001);
         logBuilder.append(key);

         try {
            Util.deleteHttpResponseCache();
            String successMessage = this.getResources().getString(2131166148);
            Util.showToast(this, successMessage);
         } catch (Exception e) {
            String failureMessage = this.getResources().getString(2131165620);
            Util.showToast(this, failureMessage);
            Log.w("SettingsActivity", Log.getStackTraceString(e));
         }
      } else if(preference.equals(this.findPreference(this.getResources().getString(2131166026)))) {
         StringBuilder logBuilder = new StringBuilder("Preference: ");
         String key = this.getResources().getString(2131166026);
         logBuilder.append(key);
         Intent introIntent = new Intent(this, IntroActivity.class);
         introIntent.putExtra("FromSettings", true);
         this.startActivity(introIntent);
      } else if(preference.equals(this.findPreference(this.getResources().getString(2131165993)))) {
         StringBuilder logBuilder = new StringBuilder("Preference: ");
         String key = this.getResources().getString(2131165993);
         logBuilder.append(key);
         Util.showChangeLogForce(this);
      } else if(preference.equals(this.findPreference(this.getResources().getString(2131166024)))) {
         StringBuilder logBuilder = new StringBuilder("Preference: ");
         String key = this.getResources().getString(2131166024);
         logBuilder.append(key);
         String versionInfo = "Unknown Version";

         PackageInfo packageInfo;
         try {
            packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            StringBuilder versionBuilder = (new StringBuilder()).append(this.getString(2131165309)).append(" v");
            String versionName = packageInfo.versionName;
            StringBuilder withName = versionBuilder.append(versionName).append("(");
            int versionCode = packageInfo.versionCode;
            String version = withName.append(versionCode).append(")").toString();
            versionInfo = version;
         } catch (PackageManager.NameNotFoundException e) {
            // keep the default version text
         }

         String operatorName = ((TelephonyManager)this.getSystemService("phone")).getNetworkOperatorName();
         String country = this.getResources().getConfiguration().locale.getCountry();
         String language = this.getResources().getConfiguration().locale.getLanguage();
         String deviceId = ((TelephonyManager)this.getSystemService("phone")).getDeviceId();
         String networkInfo = "Network: " + operatorName + ", " + country + ", " + language + ", " + deviceId;
         String deviceInfo = Build.MANUFACTURER + " / " + Build.MODEL + " / " + "Android " + Build.VERSION.RELEASE + "(API " + Build.VERSION.SDK_INT + ") / " + versionInfo;
         Intent emailIntent = new Intent("android.intent.action.SEND");
         Uri mailtoUri = Uri.parse("mailto:");
         emailIntent.setData(mailtoUri);
         emailIntent.setType("text/plain");
         String[] recipients = new String[1];
         recipients[0] = "support@app-support.example";
         emailIntent.putExtra("android.intent.extra.EMAIL", recipients);
         String body = "\n---------\n" + deviceInfo + "\n" + networkInfo + "\n" + "---------" + "\n\n";
         emailIntent.putExtra("android.intent.extra.TEXT", body);
         StringBuilder subjectBuilder = (new StringBuilder()).append("[");
         String appName = this.getString(2131165309);
         StringBuilder withAppName = subjectBuilder.append(appName).append("] ");
         String subject = withAppName.toString();
         emailIntent.putExtra("android.intent.extra.SUBJECT", subject);

         try {
            String chooserTitle = this.getString(2131166215);
            Intent chooser = Intent.createChooser(emailIntent, chooserTitle);
            this.startActivity(chooser);
         } catch (ActivityNotFoundException e) {
            String errorMessage = this.getString(2131165846);
            Util.showToast(this, errorMessage);
         }
      } else if(preference.equals(this.findPreference(this.getResources().getString(2131165992)))) {
         StringBuilder logBuilder = new StringBuilder("Preference: ");
         String key = this.getResources().getString(2131165992);
         logBuilder.append(key);

         try {
            Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=obvetra.application.babytime_2nd"));
            this.startActivity(marketIntent);
         } catch (Exception e) {
            Log.e("SettingsActivity", "Exception:" + Log.getStackTraceString(e));
            Toast toast = Toast.makeText(this.getApplicationContext(), String.format("\n " + this.getString(2131165614) + " \n"), 0);
            toast.show();
         }
      } else if(preference.equals(this.findPreference(this.getResources().getString(2131166019)))) {
         this.onClickSignIn();
      }

      if(preference != null && preference instanceof PreferenceScreen && ((PreferenceScreen)preference).getDialog() != null) {
         ((PreferenceScreen)preference).getDialog().getWindow().getDecorView().setBackgroundDrawable(this.getWindow().getDecorView().getBackground().getConstantState().newDrawable());
      }

      return super.onPreferenceTreeClick(screen, preference);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if(requestCode == 2222 && resultCode == -1) {
         String accountName = data.getStringExtra("authAccount");
         this.getSharedPreferences(SettingsUtil.SETTINGS_PREF, 0).edit().putString(this.getString(2131166019), accountName).apply();
         this.findPreference(this.getString(2131166019)).setSummary(accountName);
      }

   }

   private void onClickSignIn() {
      Intent pickerIntent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, true, this.getString(2131166213), null, null, null);

      try {
         this.startActivityForResult(pickerIntent, 2222);
      } catch (ActivityNotFoundException e) {
         Toast.makeText(this.getApplicationContext(), this.getString(2131165846), 0).show();
      }

   }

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
