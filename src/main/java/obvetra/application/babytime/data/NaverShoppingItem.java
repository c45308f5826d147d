package obvetra.application.babytime.data;

/**
 * One product of a Naver shopping search answer.
 */
public class NaverShoppingItem {
	private String title;
	private String link;
	private String lprice;

	public void setTitle(String title) { this.title = title; }
	public void setLink(String link) { this.link = link; }
	public void setLprice(String lprice) { this.lprice = lprice; }
}
