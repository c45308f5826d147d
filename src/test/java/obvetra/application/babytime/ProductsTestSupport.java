package obvetra.application.babytime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Callable;

import obvetra.application.babytime.adapter.RecyclerViewAdapter;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the growth-info and product tests: the growth-info screen, waiting for loaders and tasks, texts shown. */
final class ProductsTestSupport {

    /** This host has no Play services app; the stand-ins in stubs/ play its part, as it would on a phone. */
    @Implements(GooglePlayServicesUtil.class)
    public static class PlayServicesPresent {
        @Implementation
        public static int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    private ProductsTestSupport() {
    }

    /** Runs the main looper until the condition holds: loaders and tasks work on threads of their own. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out: " + condition);
    }

    /** The growth-info screen for a baby of that many days, on the given tab, with the web stand-in up. */
    static BabyTimeGrowthInfoActivity openGrowthInfo(int days, int tab) {
        webserver.StandInServer.start();
        AppSingletons.fresh(); // no other test's growth records
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyTimeGrowthInfoActivity.class).putExtra("days", days);
        BabyTimeGrowthInfoActivity activity = Robolectric.buildActivity(BabyTimeGrowthInfoActivity.class, intent).setup().get();
        ((ViewPager) activity.findViewById(R.id.vpStatInfo)).setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the list's row at the position and opens the product page that it starts, as the list does. */
    static ProductInfoActivity openProduct(BabyTimeGrowthInfoActivity info, int listId, int position) throws Exception {
        final RecyclerView list = (RecyclerView) info.findViewById(listId);
        waitFor(() -> {
            list.scrollToPosition(position); // a row below the screen is laid out only once scrolled to
            return list.findViewHolderForAdapterPosition(position) instanceof RecyclerViewAdapter.ItemViewHolder;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(info).peekNextStartedActivityForResult().intent;
        ProductInfoActivity product = Robolectric.buildActivity(ProductInfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return product;
    }

    /** Closes the product page and hands its result to the list that opened it. */
    static void closeProduct(BabyTimeGrowthInfoActivity info, ProductInfoActivity product) {
        product.finish();
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent,
                shadowOf(product).getResultCode(), shadowOf(product).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts under the view, one a line. */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    /** Clicks the text view under root that shows the text. */
    static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
