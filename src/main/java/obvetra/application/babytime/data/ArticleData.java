package obvetra.application.babytime.data;

import com.google.api.client.util.Key;

import java.util.List;

public class ArticleData {
	@Key
	private List<Article> article_list;

	public List<Article> getArticle_list() { return article_list; }
}
