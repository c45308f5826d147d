/*
 * Loads one review for a product in the background through the authenticated API client built from
 * the stored credential. It first asks for the review matching both the product id and the given
 * user id. If that returns nothing, it asks for the product's review by owner instead. The first
 * item of whichever query succeeds is returned, and null otherwise.
 */
package obvetra.application.babytime.loader;

import android.content.Context;

import com.appspot.dry_milk_shopping_db.babytime_api.BabytimeApi;
import com.appspot.dry_milk_shopping_db.babytime_api.model.Review;
import com.appspot.dry_milk_shopping_db.babytime_api.model.ReviewCollection;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;

import java.io.IOException;

import obvetra.application.babytime.Util;

public class GetAuthedReview extends BaseLoader<Review> {
    String mUserID;
    String mProdID;
    GoogleAccountCredential mCredential;

    public GetAuthedReview(Context context, String toUserID, String productID, GoogleAccountCredential credential) {
        super(context);
        mUserID = toUserID;
        mProdID = productID;
        mCredential = credential;
    }

    @Override
    public Review loadInBackground() {
        Review result = null;
        ReviewCollection response = null;
        // The service handle is built from the credential on every load, so the calls below run as
        // the account that credential holds.
        BabytimeApi mService = Util.getApiServiceHandle(mCredential);

        try {
			//첫번째로, 유저의 리뷰를 조사한다.
			BabytimeApi.Review.GetByProdIdAndUserId reviewService = mService.review().getByProdIdAndUserId();

			reviewService.setProdId(mProdID);
            reviewService.setUserId(mUserID);

            response = reviewService.execute();

            // A null item list and an empty one are both treated as no user review, which sends
            // control to the owner query.
            if (response.getItems() != null && response.getItems().size() > 0) {
                result = response.getItems().get(0);
            } else {
				//만약 내 글이 없다면, 이번엔 owner 기준으로 리뷰를 조사한다.
				BabytimeApi.Review.GetByProdIdAndOwner reviewServiceByOnwer = mService.review().getByProdIdAndOwner();

				// Only the product id is set here, so which owner is matched is left to the server
				// side of this call.
				reviewServiceByOnwer.setProdId(mProdID);

				ReviewCollection responseByOwner = reviewServiceByOnwer.execute();
				if (responseByOwner.getItems() != null && responseByOwner.getItems().size() > 0) {
					result = responseByOwner.getItems().get(0);
				}
			}
        } catch (IOException e) {
            // Any network or API failure is only logged, so the caller receives null, just as it
            // does when neither query finds a review.
            e.printStackTrace();
        }
        return result;
    }
}
