/*
 * Pairs a product id with the list of CoupangData entries for it, mapped through @Key fields; the
 * getter returns the stored list itself, which is null until it is set or parsed.
 */
package obvetra.application.babytime.data;

import com.google.api.client.util.Key;

import java.util.List;

public class CoupangShoppingData {
    @Key
    private int prod_id;
    @Key
    private List<CoupangData> coupang_data;

    public int getProd_id() {
        return prod_id;
    }

    public List<CoupangData> getCoupang_data() {
        return coupang_data;
    }

    public void setProd_id(int prod_id) {
        this.prod_id = prod_id;
    }

    public void setCoupang_data(List<CoupangData> coupang_data) {
        this.coupang_data = coupang_data;
    }
}
