/*
 * Plain holder for one product entry with an id, a display name and an integer price, read and
 * written through getters and setters; the private fields carry @Key so the Google HTTP client
 * library can fill them by reflection when parsing.
 */
package obvetra.application.babytime.data;

import com.google.api.client.util.Key;

public class CoupangData {
    @Key
    private int legacy_product_id;
    @Key
    private String coupang_name;
    @Key
    private int price;

    public int getLegacy_product_id() {
        return legacy_product_id;
    }

    public String getCoupang_name() {
        return coupang_name;
    }

    public int getPrice() {
        return price;
    }

    public void setLegacy_product_id(int legacy_product_id) {
        this.legacy_product_id = legacy_product_id;
    }

    public void setCoupang_name(String coupang_name) {
        this.coupang_name = coupang_name;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
