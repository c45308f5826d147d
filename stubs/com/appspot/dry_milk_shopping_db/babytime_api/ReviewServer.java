// Stand-in for the server of the app's Cloud Endpoints API (a server that can't be had here): keeps the reviews
// and likes in memory for as long as the app runs, and hands the reviews and likes to the web stand-in's review
// list (stubs/webserver, product-service.example), the same backend's list that the app reads and that rates
// the products.
package com.appspot.dry_milk_shopping_db.babytime_api;

import com.appspot.dry_milk_shopping_db.babytime_api.model.RatingResult;
import com.appspot.dry_milk_shopping_db.babytime_api.model.ReturnMsg;
import com.appspot.dry_milk_shopping_db.babytime_api.model.Review;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.TimeZone;

final class ReviewServer {
    private static final String REVIEW_LIST_URL = "http://product-service.example/diaper/";
    private static final Map<Long, Review> reviews = new LinkedHashMap<Long, Review>();
    private static final Set<String> likes = new HashSet<String>();

    /** Copies of the product's reviews whose user id or owner (when given) match. */
    static synchronized List<Review> find(String prodId, String userId, String owner) {
        List<Review> found = new ArrayList<Review>();
        for (Review review : reviews.values()) {
            if (review.getProdId() != null && review.getProdId().equals(prodId)
                    && (userId == null || userId.equals(review.getUserId()))
                    && (owner == null || owner.equals(review.getOwner()))) {
                found.add(review.clone());
            }
        }
        return found;
    }

    /**
     * Stores the owner's review of its product, replacing the owner's earlier one, which keeps its id; the review
     * list gives a new review its id. Answers the product's ratings over all its reviews.
     */
    static synchronized RatingResult post(Review review, String owner) throws IOException {
        if (review == null || review.getProdId() == null) throw new IOException("400 Bad Request: no product");
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        Review stored = review.clone().setOwner(owner).setDate(utc.format(new Date()));
        List<Review> earlier = find(review.getProdId(), null, owner);
        Long id = earlier.isEmpty() ? null : earlier.get(0).getId();
        try {
            JSONObject item = new JSONObject().put("date", stored.getDate()).put("username", stored.getUsername())
                    .put("like", id == null ? 0 : likeCount(id)).put("height", stored.getHeight())
                    .put("weight", stored.getWeight()).put("good_text", stored.getGoodText())
                    .put("bad_text", stored.getBadText()).put("price_rating", stored.getPriceRating())
                    .put("fit_rating", stored.getFitRating()).put("hypoalle_rating", stored.getHypoalleRating())
                    .put("absorb_rating", stored.getAbsorbRating()).put("leak_rating", stored.getLeakRating());
            JSONObject answer = reviewList("put_review", "id=" + (id == null ? "" : id) + "&prod_id="
                    + review.getProdId() + "&review=" + URLEncoder.encode(item.toString(), "UTF-8"));
            stored.setId(answer.getLong("id"));
            reviews.put(stored.getId(), stored);
            return rating(answer);
        } catch (JSONException e) {
            throw new IOException("502 Bad Gateway: " + e);
        }
    }

    static synchronized RatingResult remove(Long id, String owner) throws IOException {
        Review review = reviews.get(id);
        if (review == null) throw new IOException("404 Not Found: review " + id);
        if (!owner.equals(review.getOwner())) throw new IOException("403 Forbidden: review " + id);
        reviews.remove(id);
        return rating(reviewList("put_review", "id=" + id + "&prod_id=" + review.getProdId() + "&remove=true"));
    }

    /** The product's ratings as the review list reckons them after a change: averages over all its reviews. */
    private static RatingResult rating(JSONObject answer) throws IOException {
        try {
            JSONObject product = answer.getJSONObject("diaper");
            JSONObject ratings = product.getJSONObject("ratings");
            return new RatingResult().setReviewNum(product.getInt("review_num"))
                    .setTotalAvgRating((float) product.getDouble("rating"))
                    .setAvgPriceRating((float) ratings.getDouble("price_rating"))
                    .setAvgFitRating((float) ratings.getDouble("fit_rating"))
                    .setAvgHypoalleRating((float) ratings.getDouble("hypoalle_rating"))
                    .setAvgAbsorbRating((float) ratings.getDouble("absorb_rating"))
                    .setAvgLeakRating((float) ratings.getDouble("leak_rating"));
        } catch (JSONException e) {
            throw new IOException("404 Not Found: no such product", e);
        }
    }

    private static int likeCount(Long reviewId) {
        int count = 0;
        for (String like : likes) {
            if (like.startsWith(reviewId + " ")) count++;
        }
        return count;
    }

    static synchronized ReturnMsg like(Long reviewId, String owner, int change) throws IOException {
        String like = reviewId + " " + owner;
        if (change > 0) {
            if (!likes.add(like)) return message(1, "Already liked.");
        } else if (change < 0) {
            if (!likes.remove(like)) return message(1, "Not liked.");
        } else {
            return likes.contains(like) ? message(0, "Liked.") : message(1, "Not liked.");
        }
        reviewList("like_review", "id=" + reviewId + "&change=" + change);
        return change > 0 ? message(0, "Liked.") : message(0, "Like removed.");
    }

    private static ReturnMsg message(int result, String text) {
        return new ReturnMsg().setResult(result).setResultString(text);
    }

    /** Posts the form to the review list's operation and answers its JSON. */
    private static JSONObject reviewList(String operation, String form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(REVIEW_LIST_URL + operation).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(conn.getResponseCode() + " from the review list");
        }
        try (InputStream in = conn.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return new JSONObject(scanner.useDelimiter("\\A").next());
        } catch (JSONException e) {
            throw new IOException("502 Bad Gateway: " + e);
        }
    }
}
