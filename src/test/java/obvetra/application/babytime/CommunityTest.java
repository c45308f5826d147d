package obvetra.application.babytime;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's community page and "2nd app" items. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @Before
    public void freshSingletons() {
        AppSingletons.fresh();
    }

    @Test
    public void communityItemOpensTheCommunityPage() {
        Intent intent = MainScreenDrawer.tap(R.id.nav_item_naver_cafe);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.url_community_page)), intent.getData());
    }

    @Test
    public void secondAppItemOpensItsMarketPageThenTheAppOnceInstalled() {
        assertEquals(Uri.parse("market://details?id=obvetra.application.babytime_2nd"), MainScreenDrawer.tap(R.id.nav_item_baby_time_2nd).getData());

        ComponentName launcher = new ComponentName("obvetra.application.babytime_2nd", "obvetra.application.babytime_2nd.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        assertEquals(launcher, MainScreenDrawer.tap(R.id.nav_item_baby_time_2nd).getComponent());
    }
}
