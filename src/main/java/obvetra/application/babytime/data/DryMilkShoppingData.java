/*
 * Shopping response for one formula item, bound from JSON by @Key name. seq_code uses the same key
 * name as DryMilk.seq_code, naver_name is one string, and coupang_data is a list of CoupangData
 * entries.
 */
package obvetra.application.babytime.data;

import com.google.api.client.util.Key;

import java.util.List;

public class DryMilkShoppingData {
	@Key
	private int seq_code;
	@Key
	private String naver_name;
	/**
	 * Stays null if the response omits this key, so callers must check it before iterating.
	 */
	@Key
	private List<CoupangData> coupang_data;
	
	//default constructor
	public DryMilkShoppingData()
	{
		
	}

	public int getSeq_code() { return seq_code; }
	public String getNaver_name() { return naver_name; }
	public List<CoupangData> getCoupang_data() { return coupang_data; }

	
	public void setSeq_code(int seq_code) { this.seq_code = seq_code; };
	public void setNaver_name(String naver_name) { this.naver_name = naver_name; };
	public void setCoupang_data(List<CoupangData> coupang_data) { this.coupang_data = coupang_data; };
}
