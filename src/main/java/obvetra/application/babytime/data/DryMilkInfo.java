/*
 * Wraps a single DryMilk under the key food_info together with a path_url string, both bound
 * during JSON parsing. The fields are package-private and reached through accessors.
 */
package obvetra.application.babytime.data;

import com.google.api.client.util.Key;

public class DryMilkInfo {
	@Key
	String path_url;
	@Key
	DryMilk food_info;
	
	//default constructor
	public DryMilkInfo()
	{
		
	}

	public DryMilk getFood_info() { return food_info; }
	public String getPath_url() { return path_url; }
	
	public void setFood_info(DryMilk food_info) { this.food_info = food_info; };
	public void setPath_url(String path_url) { this.path_url = path_url; };
	}
