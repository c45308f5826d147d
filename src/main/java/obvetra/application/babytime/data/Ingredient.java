/*
 * One ingredient row from JSON: a name, a numeric per_vol and a separate vol_str text. Nothing in
 * the class keeps the number and the text consistent.
 */
package obvetra.application.babytime.data;

import com.google.api.client.util.Key;

public class Ingredient {
	@Key
	private String name;
	@Key
	private float per_vol;
	
	@Key
	private String vol_str;

	public String getName() { return name; }
	public String getVol_str() { return vol_str; }
	public float getPer_vol() { return per_vol; }
	
	public void setName(String name) { this.name = name; }
	public void setVol_str(String vol_str) { this.vol_str = vol_str; }
	public void setPer_vol(float per_vol) { this.per_vol = per_vol; }
}
