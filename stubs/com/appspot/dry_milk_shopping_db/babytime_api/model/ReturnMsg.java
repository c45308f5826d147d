// Stand-in for the app's Cloud Endpoints model (its server can't be had): the outcome of a like request,
// 0 for done (or, asked whether a like is on, for yes).
package com.appspot.dry_milk_shopping_db.babytime_api.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class ReturnMsg extends GenericJson {
    @Key private Integer result;
    @Key private String resultString;

    public Integer getResult() { return result; }
    public ReturnMsg setResult(Integer result) { this.result = result; return this; }
    public String getResultString() { return resultString; }
    public ReturnMsg setResultString(String resultString) { this.resultString = resultString; return this; }
}
