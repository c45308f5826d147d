// Stand-in for the app's Cloud Endpoints model (its server can't be had): the id of the review a like is for.
package com.appspot.dry_milk_shopping_db.babytime_api.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class LikeProtoId extends GenericJson {
    @Key private Long id;

    public Long getId() { return id; }
    public LikeProtoId setId(Long id) { this.id = id; return this; }
}
