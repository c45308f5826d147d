/*
 * Top-level JSON response pairing a list of Diaper records with one image URL prefix string, both
 * bound through their @Key names during parsing.
 */
package obvetra.application.babytime.data;

import com.google.api.client.util.Key;

import java.util.List;

public class DiaperData {
	@Key
	private String img_url_prefix;
	
	@Key
	List<Diaper> diaper_list;

	public String getImg_url_prefix() { return img_url_prefix; }
	public List<Diaper> getDiaper_list() { return diaper_list; }

	public void setImg_url_prefix(String img_url_prefix) {
		this.img_url_prefix = img_url_prefix;
	}
	public void setDiaper_list(List<Diaper> diaper_list) {
		this.diaper_list = diaper_list;
	}
}
