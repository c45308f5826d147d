/*
 * One material row from JSON: a name and a per_vol float, like Ingredient but without vol_str.
 */
package obvetra.application.babytime.data;

import com.google.api.client.util.Key;

public class Material {
	@Key
	private String name;
	
	@Key
	private float per_vol;

	public String getName() { return name; }
	public float getPer_vol() { return per_vol; }
	
	public void setName(String name) { this.name = name; }
	public void setPer_vol(float per_vol) { this.per_vol = per_vol; }
}
