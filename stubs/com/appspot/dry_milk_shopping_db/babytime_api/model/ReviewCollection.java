// Stand-in for the app's Cloud Endpoints model (its server can't be had): the reviews a query found.
package com.appspot.dry_milk_shopping_db.babytime_api.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

import java.util.List;

public final class ReviewCollection extends GenericJson {
    @Key private List<Review> items;

    public List<Review> getItems() { return items; }
    public ReviewCollection setItems(List<Review> items) { this.items = items; return this; }
}
