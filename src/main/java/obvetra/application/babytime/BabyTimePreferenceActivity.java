package obvetra.application.babytime;

/**
 * The local preferences of sharing growth entries that Growth reads on save: share each new entry
 * automatically, and only while on Wi-Fi.
 */
public class BabyTimePreferenceActivity {
	static final String PREF_LOCAL = "babytime_pref_local";
	static final String PREF_KEY_AUTOMATIC_SHARE = "automatic_share";
	static final String PREF_KEY_AUTOMATIC_SHARE_ONLY_WIFI = "automatic_share_only_wifi";
}
