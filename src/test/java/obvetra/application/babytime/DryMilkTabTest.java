package obvetra.application.babytime;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import obvetra.application.babytime.data.DryMilk;

import static obvetra.application.babytime.ProductsTestSupport.clickText;
import static obvetra.application.babytime.ProductsTestSupport.openGrowthInfo;
import static obvetra.application.babytime.ProductsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DryMilkTabTest {

    @Test
    public void monthsFormulasSearchSortAndOpen() throws Exception {
        BabyTimeGrowthInfoActivity info = openGrowthInfo(100, 2);
        RecyclerView list = (RecyclerView) info.findViewById(R.id.recycler_view_info);
        final BabyTimeDryMilkInfoFragment$DryMilkAdapter adapter = (BabyTimeDryMilkInfoFragment$DryMilkAdapter) list.getAdapter();
        waitFor(() -> adapter.getDataSet().size() > 0 && !adapter.fragment.mIsLoading);
        assertNotNull(info.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE).getString("pref_eatsight_user_id", null));
        // month 3: the formulas for days 91 to 120, most liked first
        assertEquals("푸른목장 산양분유 1", adapter.getDataSet().get(0).getFood_name());
        assertEquals(3, adapter.getDataSet().size());

        Toolbar toolbar = (Toolbar) info.findViewById(R.id.toolbar);
        SearchView search = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
        search.setQuery("산양", true);
        waitFor(() -> adapter.getDataSet().size() == 2 && !adapter.fragment.mIsLoading);
        assertEquals("푸른목장 산양분유 3", adapter.getDataSet().get(1).getFood_name());

        shadowOf(info).clickMenuItem(R.id.action_sort);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Price: low to high");
        waitFor(() -> adapter.getDataSet().size() == 3 && !adapter.fragment.mIsLoading);
        assertEquals("새싹 액상분유 1단계", adapter.getDataSet().get(0).getFood_name());
        assertEquals(1, info.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE).getInt("pref_dry_milk_sort_by", 0));

        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent product = shadowOf(info).getNextStartedActivity();
        assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(105, ((DryMilk) product.getParcelableExtra("extra_product")).getSeq_code());
        assertEquals(adapter.fragment.mUserID, product.getStringExtra("extra_user_id"));
    }
}
