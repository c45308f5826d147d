/*
 * Detail response for a formula product, holding a numeric result and the lists of Ingredient and
 * Material entries, each bound from JSON by @Key name. It is not Parcelable, unlike DryMilk.
 */
package obvetra.application.babytime.data;

import com.google.api.client.util.Key;

import java.util.List;

public class DryMilkDetail {
	@Key
	private int result;
	@Key
	private String sp;
	@Key
	private List<Ingredient> ing_list;
	@Key
	private List<Material> mat_list;
	
	//default constructor
	public DryMilkDetail()
	{
		
	}

	public int getResult() { return result; }
	public String getSp() { return sp; }
	public List<Ingredient> getIng_list() { return ing_list; }
	public List<Material> getMat_list() { return mat_list; }
	
	public void setResult(int result) { this.result = result; };
	public void setSp(String sp) { this.sp = sp; };
	public void setIng_list(List<Ingredient> ing_list) { this.ing_list = ing_list; };
	public void setMat_list(List<Material> mat_list) { this.mat_list = mat_list; };
}
