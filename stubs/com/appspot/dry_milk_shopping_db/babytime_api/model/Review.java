// Stand-in for the app's Cloud Endpoints model (its server can't be had): one user's review of a product.
package com.appspot.dry_milk_shopping_db.babytime_api.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class Review extends GenericJson {
    @Key private Long id;
    @Key private String prodId;
    @Key private String userId;
    @Key private String owner;
    @Key private String date;
    @Key private String username;
    @Key private String goodText;
    @Key private String badText;
    @Key private Float height;
    @Key private Float weight;
    @Key private Float priceRating;
    @Key private Float fitRating;
    @Key private Float hypoalleRating;
    @Key private Float absorbRating;
    @Key private Float leakRating;

    public Long getId() { return id; }
    public Review setId(Long id) { this.id = id; return this; }
    public String getProdId() { return prodId; }
    public Review setProdId(String prodId) { this.prodId = prodId; return this; }
    public String getUserId() { return userId; }
    public Review setUserId(String userId) { this.userId = userId; return this; }
    /** The account that posted the review; the server sets it. */
    public String getOwner() { return owner; }
    public Review setOwner(String owner) { this.owner = owner; return this; }
    /** When the review was last posted, "yyyy-MM-dd HH:mm:ss" in UTC; the server sets it. */
    public String getDate() { return date; }
    public Review setDate(String date) { this.date = date; return this; }
    public String getUsername() { return username; }
    public Review setUsername(String username) { this.username = username; return this; }
    public String getGoodText() { return goodText; }
    public Review setGoodText(String goodText) { this.goodText = goodText; return this; }
    public String getBadText() { return badText; }
    public Review setBadText(String badText) { this.badText = badText; return this; }
    public Float getHeight() { return height; }
    public Review setHeight(Float height) { this.height = height; return this; }
    public Float getWeight() { return weight; }
    public Review setWeight(Float weight) { this.weight = weight; return this; }
    public Float getPriceRating() { return priceRating; }
    public Review setPriceRating(Float priceRating) { this.priceRating = priceRating; return this; }
    public Float getFitRating() { return fitRating; }
    public Review setFitRating(Float fitRating) { this.fitRating = fitRating; return this; }
    public Float getHypoalleRating() { return hypoalleRating; }
    public Review setHypoalleRating(Float hypoalleRating) { this.hypoalleRating = hypoalleRating; return this; }
    public Float getAbsorbRating() { return absorbRating; }
    public Review setAbsorbRating(Float absorbRating) { this.absorbRating = absorbRating; return this; }
    public Float getLeakRating() { return leakRating; }
    public Review setLeakRating(Float leakRating) { this.leakRating = leakRating; return this; }

    @Override
    public Review clone() {
        return (Review) super.clone();
    }
}
