package obvetra.application.babytime;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static obvetra.application.babytime.ProductsTestSupport.openGrowthInfo;
import static obvetra.application.babytime.ProductsTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GrowthInfoTest {

    @Test
    public void headerTapShowsTheMonthsStandardAndDevelopment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyTime.class).putExtra("FromIntro", true);
        BabyTime main = Robolectric.buildActivity(BabyTime.class, intent).setup().get();
        main.findViewById(R.id.ageInfoLayout).performClick();
        assertEquals(main.getString(R.string.BTMsg_BabyAgeSettingNotYet), ShadowToast.getTextOfLatestToast());

        Intent started = shadowOf(main).getNextStartedActivity();
        BabyTimeGrowthInfoActivity info = Robolectric.buildActivity(BabyTimeGrowthInfoActivity.class, started).setup().get();
        assertEquals("Standard figures for 0 to 1 months", text(info, R.id.tv_standard_title));
        assertTrue(text(info, R.id.tv_standard).startsWith("Boys: height 50.1 cm, weight 3.4 kg"));
        assertFalse(info.findViewById(R.id.ibPrev).isEnabled());

        info.findViewById(R.id.ibNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Months 1 to 2", text(info, R.id.tvDays));
        assertEquals("Development from 1 to 2 months", text(info, R.id.tv_details_title));
    }

    @Test
    public void monthStopsAt23() {
        BabyTimeGrowthInfoActivity info = openGrowthInfo(1000, 0);
        assertEquals("Months 23 to 24", text(info, R.id.tvDays));
        assertFalse(info.findViewById(R.id.ibNext).isEnabled());
        info.findViewById(R.id.ibNext).performClick();
        assertEquals("Months 23 to 24", text(info, R.id.tvDays));
        info.findViewById(R.id.ibPrev).performClick();
        assertEquals("Months 22 to 23", text(info, R.id.tvDays));
    }
}
