/*
 * JSON response wrapper holding a list of DryMilk items plus a path_url string, both bound by @Key
 * name during parsing.
 */
package obvetra.application.babytime.data;

import com.google.api.client.util.Key;

import java.util.List;

public class DryMilkData {
	@Key
	private String path_url;
	
	@Key
	List<DryMilk> food_list;
	

	public String getPath_url() { return path_url; }
	public List<DryMilk> getFood_list() { return food_list; }
	
	public void setPath_url(String path_url) { this.path_url = path_url; }
	public void setFood_list(List<DryMilk> food_list) { this.food_list = food_list; }
}
