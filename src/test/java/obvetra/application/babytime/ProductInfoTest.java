package obvetra.application.babytime;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static obvetra.application.babytime.ProductsTestSupport.closeProduct;
import static obvetra.application.babytime.ProductsTestSupport.openGrowthInfo;
import static obvetra.application.babytime.ProductsTestSupport.openProduct;
import static obvetra.application.babytime.ProductsTestSupport.text;
import static obvetra.application.babytime.ProductsTestSupport.texts;
import static obvetra.application.babytime.ProductsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductInfoTest {

    @Test
    public void diaperDetailsAndFavoriteBackInTheList() throws Exception {
        BabyTimeGrowthInfoActivity info = openGrowthInfo(100, 3);
        ProductInfoActivity product = openProduct(info, R.id.diaperRecyclerView, 0);
        assertEquals("보송 신생아 밴드", text(product, R.id.prod_name));
        waitFor(() -> texts(product.findViewById(R.id.ll_review_summary)).contains("봄날"));
        assertEquals("4.1", text(product, R.id.tv_diaper_rating_avg));
        assertEquals("3 reviews", text(product, R.id.tv_diaper_review_num));

        product.findViewById(R.id.favorite).performClick();
        closeProduct(info, product);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(product).getResultCode());
        DiaperAdapter adapter = DiaperTabTest.loaded(info);
        assertEquals(1, adapter.getFavoriteDataSet().get(0).getProd_id());
        assertTrue(Util.getPrefIntegerSet(info, "pref_diaper_fav_prod_id").contains(1));
    }

    @Test
    public void fourthFavoriteIsRefused() throws Exception {
        // The three favorites are stored once the list is in: stored before, they load beside its first page,
        // and when they come first the tab asks for page 2 in its place, so no list row would ever show.
        BabyTimeGrowthInfoActivity info = openGrowthInfo(100, 3);
        DiaperTabTest.loaded(info);
        for (int prodId : new int[] {4, 5, 6}) Util.putPrefIntegerSet(info, "pref_diaper_fav_prod_id", prodId);
        ProductInfoActivity product = openProduct(info, R.id.diaperRecyclerView, 0);
        product.findViewById(R.id.favorite).performClick();
        assertEquals(product.getString(R.string.dialog_msg_over_favorite_max_cnt), ShadowToast.getTextOfLatestToast());
        assertFalse(product.mIsFavorite);
    }

    @Test
    public void formulaDetailsAndLikeBackInTheList() throws Exception {
        BabyTimeGrowthInfoActivity info = openGrowthInfo(100, 2);
        ProductInfoActivity product = openProduct(info, R.id.recycler_view_info, 0);
        assertEquals("푸른목장 산양분유 1", text(product, R.id.prod_name));
        waitFor(() -> text(product, R.id.tv_dry_milk_sp).equals("산양유 단백질"));
        int likes = Integer.parseInt(text(product, R.id.tv_dry_milk_like_cnt));

        product.findViewById(R.id.btn_dry_milk_like).performClick();
        waitFor(() -> text(product, R.id.tv_dry_milk_like_cnt).equals(String.valueOf(likes + 1)));
        closeProduct(info, product);
        BabyTimeDryMilkInfoFragment$DryMilkAdapter adapter = (BabyTimeDryMilkInfoFragment$DryMilkAdapter)
                ((android.support.v7.widget.RecyclerView) info.findViewById(R.id.recycler_view_info)).getAdapter();
        assertEquals(likes + 1, adapter.getDataSet().get(0).getGood());
    }
}
