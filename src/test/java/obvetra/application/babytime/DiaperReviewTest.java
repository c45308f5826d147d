package obvetra.application.babytime;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import obvetra.application.babytime.product.DiaperReviewFragment;
import obvetra.application.babytime.product.DiaperReviewItemFragment;

import static obvetra.application.babytime.ProductsTestSupport.openGrowthInfo;
import static obvetra.application.babytime.ProductsTestSupport.openProduct;
import static obvetra.application.babytime.ProductsTestSupport.text;
import static obvetra.application.babytime.ProductsTestSupport.texts;
import static obvetra.application.babytime.ProductsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProductsTestSupport.PlayServicesPresent.class)
public class DiaperReviewTest {
    static final Account MOM = new Account("mom@example.com", "com.google");
    ProductInfoActivity product;

    @Before
    public void openTheFirstDiaper() throws Exception {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(MOM);
        product = openProduct(openGrowthInfo(100, 3), R.id.diaperRecyclerView, 0);
        waitFor(() -> texts(product.findViewById(R.id.ll_review_summary)).length() > 0);
    }

    @Test
    public void myReviewIsPostedListedWithItsRatingsAndRemoved() throws Exception {
        DiaperReviewFragment writer = openWriter();
        rate(writer, 5, 5, 4, 5, 5);
        edit(writer, R.id.good_text).setText("밤새 편안해요");
        edit(writer, R.id.username).setText("엄마");
        edit(writer, R.id.height).setText("75.5");
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a comma-decimal phone posts the height too
        try {
            confirm(writer.getView().findViewById(R.id.post_button));
        } finally {
            Locale.setDefault(locale);
        }
        waitFor(() -> product.mReviewFragment == null && product.findViewById(R.id.tv_diaper_review_num) != null);
        assertEquals("4 reviews", text(product, R.id.tv_diaper_review_num));

        product.findViewById(R.id.btn_more_review).performClick();
        View list = product.findViewById(R.id.detail_fragment_container);
        waitFor(() -> texts(list).contains("엄마"));
        assertTrue(texts(list).contains("엄마\n4.8\n+\n밤새 편안해요\n"));

        product.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        writer = openWriter();
        assertEquals(View.VISIBLE, writer.getView().findViewById(R.id.remove_button).getVisibility());
        assertEquals("엄마", edit(writer, R.id.username).getText().toString());
        assertEquals("75.5", edit(writer, R.id.height).getText().toString());
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        accounts.removeAccountExplicitly(MOM); // the update fails, and the review can still be removed
        edit(writer, R.id.bad_text).setText("조금 커요");
        confirm(writer.getView().findViewById(R.id.post_button));
        waitFor(() -> product.getString(R.string.error_abnormal).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(accounts).addAccount(MOM);
        confirm(writer.getView().findViewById(R.id.remove_button));
        waitFor(() -> product.mReviewFragment == null && product.findViewById(R.id.tv_diaper_review_num) != null);
        assertEquals("3 reviews", text(product, R.id.tv_diaper_review_num));

        writer = openWriter(); // a post that fails after the writer is left is dropped
        rate(writer, 5, 5, 5, 5, 5);
        accounts.removeAccountExplicitly(MOM);
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        confirm(writer.getView().findViewById(R.id.post_button));
        tasks.get(0).run();
        product.showDetailFragment();
        product.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 reviews", text(product, R.id.tv_diaper_review_num));
    }

    @Test
    public void reviewFromTheListIsLiked() throws Exception {
        product.findViewById(R.id.btn_more_review).performClick();
        View list = product.findViewById(R.id.detail_fragment_container);
        waitFor(() -> texts(list).contains("봄날"));
        DiaperReviewItemFragment item = openItem();
        signIn();
        waitFor(() -> item.getView().findViewById(R.id.review_layout).getVisibility() == View.VISIBLE);
        int likes = item.getCurrReviewLike();

        item.getView().findViewById(R.id.review_btn_like).performClick();
        waitFor(() -> item.getCurrReviewLike() == likes + 1);
        assertEquals("Liked", text(item.getView(), R.id.review_btn_like));
        assertEquals("Liked.", ShadowToast.getTextOfLatestToast());

        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        accounts.removeAccountExplicitly(MOM); // the server's refusals are told
        item.getView().findViewById(R.id.review_btn_like).performClick();
        waitFor(() -> product.getString(R.string.error_abnormal).equals(ShadowToast.getTextOfLatestToast()));
        product.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        openItem();
        waitFor(() -> product.mReviewItemFragment == null);
        assertEquals(product.getString(R.string.product_review_dialog_message_getlikeison_fail), ShadowToast.getTextOfLatestToast());

        shadowOf(accounts).addAccount(MOM); // an answer after the review is closed is dropped
        DiaperReviewItemFragment reopened = openItem();
        waitFor(() -> reopened.getView().findViewById(R.id.review_layout).getVisibility() == View.VISIBLE);
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        reopened.getView().findViewById(R.id.review_btn_like).performClick();
        tasks.get(0).run();
        product.onBackPressed();
        product.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(product.mReviewItemFragment);
    }

    @Test
    public void allRatingsAndNameWithTextAreNeededWithinTheLengths() throws Exception {
        DiaperReviewFragment writer = openWriter();
        rate(writer, 5, 5, 4, 5);
        edit(writer, R.id.good_text).setText("부드러워요");
        writer.getView().findViewById(R.id.post_button).performClick();
        assertEquals("Rate every item.\n\nEnter a name.\n", ShadowToast.getTextOfLatestToast());

        rate(writer, 5, 5, 4, 5, 3);
        edit(writer, R.id.username).setText("엄마");
        edit(writer, R.id.good_text).setText("");
        writer.getView().findViewById(R.id.post_button).performClick();
        assertEquals("Write a short review.\n", ShadowToast.getTextOfLatestToast());

        edit(writer, R.id.username).setText("엄마".repeat(15));
        assertEquals(20, edit(writer, R.id.username).length());
    }

    /** Taps the list's first review. */
    DiaperReviewItemFragment openItem() {
        ((android.support.v7.widget.RecyclerView) product.findViewById(R.id.diaper_review_recycler_view))
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (DiaperReviewItemFragment) product.mReviewItemFragment;
    }

    /** Taps "write a review"; the first time, the account picker answers with the device's account. */
    DiaperReviewFragment openWriter() throws Exception {
        product.findViewById(R.id.btn_write_review).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        signIn();
        final DiaperReviewFragment writer = (DiaperReviewFragment) product.mReviewFragment;
        waitFor(() -> writer.getView().findViewById(R.id.container_review_layout).getVisibility() == View.VISIBLE);
        return writer;
    }

    void signIn() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(product).getNextStartedActivityForResult();
        if (picker != null) {
            shadowOf(product).receiveResult(picker.intent, Activity.RESULT_OK,
                    new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "mom@example.com"));
        }
    }

    static EditText edit(DiaperReviewFragment writer, int id) {
        return ((TextInputLayout) writer.getView().findViewById(id)).getEditText();
    }

    static void rate(DiaperReviewFragment writer, float... ratings) {
        LinearLayout entries = (LinearLayout) writer.getView().findViewById(R.id.user_review_container);
        for (int i = 0; i < ratings.length; i++) {
            ((RatingBar) entries.getChildAt(i).findViewById(R.id.rating_result_bar)).setRating(ratings[i]);
        }
    }

    /** Taps the button and agrees to the dialog that it opens. */
    static void confirm(View button) {
        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
