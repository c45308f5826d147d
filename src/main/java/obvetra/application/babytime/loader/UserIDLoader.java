/*
 * Fetches a JSON document from the given URL and returns the string stored under its "user_id"
 * key. The stream comes from Util with a fixed timeout and a max-stale value, and Util turns it
 * into a string. A missing body, malformed JSON or a missing key each yield null.
 */
package obvetra.application.babytime.loader;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;

import obvetra.application.babytime.Util;

public class UserIDLoader extends BaseLoader<String> {
    private final String TAG = "UserIDLoader";

    private static final int TIMEOUT_MILLIS = 10000;

    private String mUserIDUrl;

    private static final String JSON_USER_ID = "user_id";

    public UserIDLoader (Context context, String requestUrl) {
        super(context);

        mUserIDUrl = requestUrl;
    }

    @Override
    public String loadInBackground() {
        String result = null;
        // This uses the same timeout and max-stale values as the default JsonLoader.
        InputStream is = Util.getInputStreamFromHttpURLConnection(mUserIDUrl, TIMEOUT_MILLIS, 3600, "application/json");
        String jsonString = Util.getJsonStringFromInputStream(is);

        JSONObject jobj = null;
        // A null string from Util skips parsing entirely, so the result stays null.
        if (jsonString != null) {
            try {
                jobj = new JSONObject(jsonString);
                // org.json's getString throws JSONException when the key is absent, and that is
                // caught below, so a missing "user_id" returns null.
                result = jobj.getString(JSON_USER_ID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
