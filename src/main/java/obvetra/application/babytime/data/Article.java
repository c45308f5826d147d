package obvetra.application.babytime.data;

import com.google.api.client.util.Key;

public class Article {
	@Key
	private String title;
	@Key
	private String summary;
	@Key
	private String author;
	@Key
	private String date;
	@Key
	private String date_str;
	@Key
	private int start_day;
	@Key
	private int end_day;
	@Key
	private String tag;
	@Key
	private int likes;
	@Key
	private int comments_cnt;
	@Key
	private String thumbnail_url;
	@Key
	private String deep_link_mobile;

	public String getTitle() { return title; }
	public String getSummary() { return summary; }
	public String getAuthor() { return author; }
	public String getDate() { return date; }
	public String getDate_str() { return date_str; }
	public int getStart_day() { return start_day; }
	public int getEnd_day() { return end_day; }
	public String getTag() { return tag; }
	public int getLikes() { return likes; }
	public int getComments_cnt() { return comments_cnt; }
	public String getThumbnail_url() { return thumbnail_url; }
	public String getDeep_link_mobile() { return deep_link_mobile; }
}
