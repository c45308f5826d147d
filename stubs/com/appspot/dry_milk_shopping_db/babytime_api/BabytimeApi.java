// Stand-in for the app's generated Cloud Endpoints client (its server can't be had): the requests run against
// ReviewServer as the account of the credential given to the Builder.
package com.appspot.dry_milk_shopping_db.babytime_api;

import com.appspot.dry_milk_shopping_db.babytime_api.model.LikeProtoId;
import com.appspot.dry_milk_shopping_db.babytime_api.model.RatingResult;
import com.appspot.dry_milk_shopping_db.babytime_api.model.ReturnMsg;
import com.appspot.dry_milk_shopping_db.babytime_api.model.ReviewCollection;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;

import java.io.IOException;

public class BabytimeApi {
    private final String account;

    BabytimeApi(Builder builder) {
        account = builder.initializer instanceof GoogleAccountCredential
                ? ((GoogleAccountCredential) builder.initializer).getSelectedAccountName() : null;
    }

    String account() throws IOException {
        if (account == null) throw new IOException("401 Unauthorized: no account selected");
        return account;
    }

    public Review review() {
        return new Review();
    }

    public Like like() {
        return new Like();
    }

    public class Review {
        public GetByProdIdAndUserId getByProdIdAndUserId() {
            return new GetByProdIdAndUserId();
        }

        public GetByProdIdAndOwner getByProdIdAndOwner() {
            return new GetByProdIdAndOwner();
        }

        /** Posts the account's review of its product: a new one, or an update of the account's earlier one. */
        public Insert insert(com.appspot.dry_milk_shopping_db.babytime_api.model.Review content) {
            return new Insert(content);
        }

        /** Removes the account's review with the id. */
        public Remove remove(Long id) {
            return new Remove(id);
        }

        /** The reviews of a product by a user id. */
        public class GetByProdIdAndUserId extends BabytimeApiRequest<ReviewCollection> {
            private String prodId;
            private String userId;

            public GetByProdIdAndUserId setProdId(String prodId) {
                this.prodId = prodId;
                return this;
            }

            public GetByProdIdAndUserId setUserId(String userId) {
                this.userId = userId;
                return this;
            }

            @Override
            public ReviewCollection execute() throws IOException {
                account();
                return new ReviewCollection().setItems(ReviewServer.find(prodId, userId, null));
            }
        }

        /** The reviews of a product that the account posted. */
        public class GetByProdIdAndOwner extends BabytimeApiRequest<ReviewCollection> {
            private String prodId;

            public GetByProdIdAndOwner setProdId(String prodId) {
                this.prodId = prodId;
                return this;
            }

            @Override
            public ReviewCollection execute() throws IOException {
                return new ReviewCollection().setItems(ReviewServer.find(prodId, null, account()));
            }
        }

        /** Answers the product's ratings after the post. */
        public class Insert extends BabytimeApiRequest<RatingResult> {
            private final com.appspot.dry_milk_shopping_db.babytime_api.model.Review content;

            Insert(com.appspot.dry_milk_shopping_db.babytime_api.model.Review content) {
                this.content = content;
            }

            @Override
            public RatingResult execute() throws IOException {
                return ReviewServer.post(content, account());
            }
        }

        /** Answers the product's ratings after the removal. */
        public class Remove extends BabytimeApiRequest<RatingResult> {
            private final Long id;

            Remove(Long id) {
                this.id = id;
            }

            @Override
            public RatingResult execute() throws IOException {
                return ReviewServer.remove(id, account());
            }
        }
    }

    /** The account's likes of reviews. */
    public class Like {
        public LikeRequest isOn(LikeProtoId resource) {
            return new LikeRequest(resource, 0);
        }

        public LikeRequest add(LikeProtoId resource) {
            return new LikeRequest(resource, 1);
        }

        public LikeRequest delete(LikeProtoId resource) {
            return new LikeRequest(resource, -1);
        }

        public class LikeRequest extends BabytimeApiRequest<ReturnMsg> {
            private final LikeProtoId resource;
            private final int change;

            LikeRequest(LikeProtoId resource, int change) {
                this.resource = resource;
                this.change = change;
            }

            @Override
            public ReturnMsg execute() throws IOException {
                return ReviewServer.like(resource.getId(), account(), change);
            }
        }
    }

    public static final class Builder {
        final HttpRequestInitializer initializer;

        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer initializer) {
            this.initializer = initializer;
        }

        public BabytimeApi build() {
            return new BabytimeApi(this);
        }
    }
}
