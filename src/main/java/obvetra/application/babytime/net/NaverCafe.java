package obvetra.application.babytime.net;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import obvetra.application.babytime.R;

/**
 * The drawer's community item: opens the app's community page.
 */
public class NaverCafe {
    private final Activity mActivity;

    public NaverCafe(Activity activity) {
        mActivity = activity;
    }

    public void cafe() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mActivity.getString(R.string.url_community_page)));
        mActivity.startActivity(intent);
    }
}
