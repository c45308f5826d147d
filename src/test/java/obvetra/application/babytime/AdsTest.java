package obvetra.application.babytime;

import android.app.Activity;
import android.content.Intent;

import com.rentanix.adlib.AdlibConfig;
import com.rentanix.adlib.AdlibManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The banner: each screen built on BaseActivity hands a view of its layout to the ad manager. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void freshSingletons() {
        AppSingletons.fresh();
    }

    private static void assertAdsContainerHandedOver(Activity screen) {
        AdlibManager manager = ReflectionHelpers.getField(screen, "mAdlibManager");
        assertNotNull(screen.getClass().getSimpleName(), screen.findViewById(manager.adsContainerId));
    }

    @Test
    public void screensHandTheirAdsContainerToTheManager() throws Exception {
        BabyTime main = Robolectric.buildActivity(BabyTime.class, new Intent(RuntimeEnvironment.getApplication(), BabyTime.class)
                .putExtra(IntroActivity.KEY_FROM_INTRO, true)).setup().get();
        assertAdsContainerHandedOver(main);
        assertEquals("obvetra.application.babytime.ads.SubAdlibAdViewAdam", AdlibConfig.getInstance().platforms.get("ADAM"));
        for (int item : new int[]{R.id.nav_growth, R.id.nav_menu_item_stat, R.id.nav_manual_backup, R.id.nav_item_show_daily_stat}) {
            Intent intent = MainScreenDrawer.tap(item);
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            assertAdsContainerHandedOver(Robolectric.buildActivity(type, intent).setup().get());
        }
    }
}
