/*
 * JSON response for a growth diary list, binding count, status, header and footer messages and a
 * list of GrowthDiary entries by @Key name. count is stored as sent and is never derived from or
 * checked against diary_list's size.
 */
package obvetra.application.babytime.data;

import com.google.api.client.util.Key;

import java.util.List;

public class GrowthDiaryData {
	@Key
	int count;
	@Key
	int status;
	@Key
	String header_msg;
	@Key
	String footer_msg;
	@Key
	List<GrowthDiary> diary_list;
	
	public int getCount() { return count; }
	public void setCount(int count) { this.count = count; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public String getHeader_msg() { return header_msg; }
	public void setHeader_msg(String header_msg) { this.header_msg = header_msg; }
	public String getFooter_msg() { return footer_msg; }
	public void setFooter_msg(String footer_msg) { this.footer_msg = footer_msg; }
	
	public List<GrowthDiary> getDiary_list() { return diary_list; }
	public void setDiary_list(List<GrowthDiary> diary_list) { this.diary_list = diary_list; }
	
	
}
