// Stand-in for the server of the app's Cloud Endpoints API (a server that can't be had here): keeps the reviews
// and likes in memory for as long as the app runs.
package com.appspot.dry_milk_shopping_db.babytime_api;

import com.appspot.dry_milk_shopping_db.babytime_api.model.RatingResult;
import com.appspot.dry_milk_shopping_db.babytime_api.model.ReturnMsg;
import com.appspot.dry_milk_shopping_db.babytime_api.model.Review;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class ReviewServer {
    private static final Map<Long, Review> reviews = new LinkedHashMap<Long, Review>();
    private static final Set<String> likes = new HashSet<String>();
    private static long nextId = 1;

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

    /** Stores the owner's review of its product, replacing the owner's earlier one, which keeps its id. */
    static synchronized RatingResult post(Review review, String owner) throws IOException {
        if (review == null || review.getProdId() == null) throw new IOException("400 Bad Request: no product");
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        Review stored = review.clone().setOwner(owner).setDate(utc.format(new Date()));
        List<Review> earlier = find(review.getProdId(), null, owner);
        stored.setId(earlier.isEmpty() ? nextId++ : earlier.get(0).getId());
        reviews.put(stored.getId(), stored);
        return rating(review.getProdId());
    }

    static synchronized RatingResult remove(Long id, String owner) throws IOException {
        Review review = reviews.get(id);
        if (review == null) throw new IOException("404 Not Found: review " + id);
        if (!owner.equals(review.getOwner())) throw new IOException("403 Forbidden: review " + id);
        reviews.remove(id);
        return rating(review.getProdId());
    }

    /** The averages of each rating over the product's reviews; the total is the average of the five. */
    static synchronized RatingResult rating(String prodId) {
        List<Review> found = find(prodId, null, null);
        float[] sums = new float[5];
        for (Review review : found) {
            sums[0] += value(review.getPriceRating());
            sums[1] += value(review.getFitRating());
            sums[2] += value(review.getHypoalleRating());
            sums[3] += value(review.getAbsorbRating());
            sums[4] += value(review.getLeakRating());
        }
        float total = 0;
        for (int i = 0; i < sums.length; i++) {
            sums[i] = found.isEmpty() ? 0 : sums[i] / found.size();
            total += sums[i] / sums.length;
        }
        return new RatingResult().setReviewNum(found.size()).setTotalAvgRating(total)
                .setAvgPriceRating(sums[0]).setAvgFitRating(sums[1]).setAvgHypoalleRating(sums[2])
                .setAvgAbsorbRating(sums[3]).setAvgLeakRating(sums[4]);
    }

    private static float value(Float rating) {
        return rating == null ? 0 : rating;
    }

    static synchronized ReturnMsg like(Long reviewId, String owner, int change) {
        String like = reviewId + " " + owner;
        if (change > 0) {
            return likes.add(like) ? message(0, "Liked.") : message(1, "Already liked.");
        } else if (change < 0) {
            return likes.remove(like) ? message(0, "Like removed.") : message(1, "Not liked.");
        }
        return likes.contains(like) ? message(0, "Liked.") : message(1, "Not liked.");
    }

    private static ReturnMsg message(int result, String text) {
        return new ReturnMsg().setResult(result).setResultString(text);
    }
}
