// Stand-in for the app's Cloud Endpoints client (its server can't be had): a request, run by execute().
package com.appspot.dry_milk_shopping_db.babytime_api;

import java.io.IOException;

public abstract class BabytimeApiRequest<T> {
    /** Runs the request as the client's account; IOException when there is none or the server refuses. */
    public abstract T execute() throws IOException;
}
