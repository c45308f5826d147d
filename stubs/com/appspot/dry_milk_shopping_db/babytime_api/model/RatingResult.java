// Stand-in for the app's Cloud Endpoints model (its server can't be had): a product's ratings, averaged over
// its reviews.
package com.appspot.dry_milk_shopping_db.babytime_api.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class RatingResult extends GenericJson {
    @Key private Integer reviewNum;
    @Key private Float totalAvgRating;
    @Key private Float avgPriceRating;
    @Key private Float avgFitRating;
    @Key private Float avgHypoalleRating;
    @Key private Float avgAbsorbRating;
    @Key private Float avgLeakRating;

    public Integer getReviewNum() { return reviewNum; }
    public RatingResult setReviewNum(Integer reviewNum) { this.reviewNum = reviewNum; return this; }
    public Float getTotalAvgRating() { return totalAvgRating; }
    public RatingResult setTotalAvgRating(Float value) { totalAvgRating = value; return this; }
    public Float getAvgPriceRating() { return avgPriceRating; }
    public RatingResult setAvgPriceRating(Float value) { avgPriceRating = value; return this; }
    public Float getAvgFitRating() { return avgFitRating; }
    public RatingResult setAvgFitRating(Float value) { avgFitRating = value; return this; }
    public Float getAvgHypoalleRating() { return avgHypoalleRating; }
    public RatingResult setAvgHypoalleRating(Float value) { avgHypoalleRating = value; return this; }
    public Float getAvgAbsorbRating() { return avgAbsorbRating; }
    public RatingResult setAvgAbsorbRating(Float value) { avgAbsorbRating = value; return this; }
    public Float getAvgLeakRating() { return avgLeakRating; }
    public RatingResult setAvgLeakRating(Float value) { avgLeakRating = value; return this; }
}
