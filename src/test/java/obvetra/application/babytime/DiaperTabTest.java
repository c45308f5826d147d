package obvetra.application.babytime;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import obvetra.application.babytime.data.Diaper;

import static obvetra.application.babytime.ProductsTestSupport.clickText;
import static obvetra.application.babytime.ProductsTestSupport.openGrowthInfo;
import static obvetra.application.babytime.ProductsTestSupport.text;
import static obvetra.application.babytime.ProductsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiaperTabTest {

    /** The growth database's singleton keeps an earlier test's records (the weight shown first). */
    @Test
    public void diapersForTheWeightSearchSortAndOpen() throws Exception {
        BabyTimeGrowthInfoActivity info = openGrowthInfo(100, 3);
        assertEquals(View.VISIBLE, info.findViewById(R.id.weightLayout).getVisibility());
        for (int i = 0; i < 4; i++) info.findViewById(R.id.ibWeightPlus).performClick();
        assertEquals("4.0 kg", text(info, R.id.tvWeight));
        assertEquals(4.0f, info.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE).getFloat("pref_weight_for_diaper", 0), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // the diapers whose weight range holds 4 kg, best rated first
        DiaperAdapter adapter = loaded(info);
        assertEquals(3, adapter.getDataSet().size());
        assertEquals(1, adapter.getDataSet().get(0).getProd_id());

        Toolbar toolbar = (Toolbar) info.findViewById(R.id.toolbar);
        ((SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search))).setQuery("밤기저귀", true);
        waitFor(() -> loaded(info).getDataSet().size() == 1);
        assertEquals("하늘 밤기저귀 특대형", loaded(info).getDataSet().get(0).getName());
        ((SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search))).setQuery("밤기저귀", true);
        assertEquals(1, loaded(info).getDataSet().size());   // the same search again: its rows not added twice

        shadowOf(info).clickMenuItem(R.id.action_sort_by);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Name: A to Z");
        waitFor(() -> loaded(info).getDataSet().size() == 3);
        assertEquals("보송 밴드 중형", loaded(info).getDataSet().get(0).getName());
        assertEquals(1, info.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE).getInt("pref_diaper_sort_by", 0));

        RecyclerView list = (RecyclerView) info.findViewById(R.id.diaperRecyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent product = shadowOf(info).getNextStartedActivity();
        assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(2, ((Diaper) product.getParcelableExtra("extra_product")).getProd_id());
    }

    @Test
    public void weightFromTheDialogStopsAt99point9() throws Exception {
        BabyTimeGrowthInfoActivity info = openGrowthInfo(100, 3);
        info.findViewById(R.id.tvWeight).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int key : new int[] {R.id.popup_key9, R.id.popup_key9, R.id.popup_key5}) dialog.findViewById(key).performClick();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("99.5 kg", text(info, R.id.tvWeight));

        info.findViewById(R.id.ibWeightPlus).performClick();
        assertEquals("99.9 kg", text(info, R.id.tvWeight));
        assertFalse(info.findViewById(R.id.ibWeightPlus).isEnabled());
        assertEquals(99.9f, info.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE).getFloat("pref_weight_for_diaper", 0), 0);
    }

    /** The diaper tab's adapter once its list has loaded. */
    static DiaperAdapter loaded(BabyTimeGrowthInfoActivity info) throws Exception {
        final RecyclerView list = (RecyclerView) info.findViewById(R.id.diaperRecyclerView);
        final DiaperAdapter adapter = (DiaperAdapter) list.getAdapter();
        waitFor(() -> adapter.getDataSet().size() > 0 && !adapter.fragment.mIsLoading);
        return adapter;
    }
}
