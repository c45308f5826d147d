package obvetra.application.babytime;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static obvetra.application.babytime.ProductsTestSupport.openGrowthInfo;
import static obvetra.application.babytime.ProductsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleTabTest {

    @Test
    public void monthsArticlesPageOnScrollAndOpenOnTap() throws Exception {
        BabyTimeGrowthInfoActivity info = openGrowthInfo(100, 1);
        final RecyclerView list = (RecyclerView) info.findViewById(R.id.article_list);
        final ArticleAdapter adapter = (ArticleAdapter) list.getAdapter();
        waitFor(() -> adapter.getItemCount() > 2 && !adapter.fragment.mIsLoading);
        // month 3 (days 90 to 124): the articles whose day range covers it, the shortest range first
        assertEquals("모유 수유 자세 가이드", adapter.getItemAt(0).getTitle());
        int firstPage = adapter.getItemCount();

        list.scrollBy(0, 3000);
        waitFor(() -> adapter.fragment.mEndOfPages && !adapter.fragment.mIsLoading);
        assertEquals(2, adapter.fragment.mPageNo);
        assertEquals(firstPage + 2, adapter.getItemCount());

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Opening the page of 맘스가이드 편집부", ShadowToast.getTextOfLatestToast());
        Intent opened = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://articles.example/article/2", opened.getDataString());
        assertEquals(1L, info.getSharedPreferences("babytime_pref", Context.MODE_PRIVATE).getLong("ShowTipMsg", 0));
    }
}
