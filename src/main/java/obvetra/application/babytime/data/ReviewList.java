/*
 * Wraps the review_list array of a JSON response as a list of ReviewData, bound by its @Key name.
 */
package obvetra.application.babytime.data;

import com.google.api.client.util.Key;

import java.util.List;

public class ReviewList {
	@Key
	private List<ReviewData> review_list;

	public List<ReviewData> getReview_list() { return review_list; }
	
	public void setReview_list(List<ReviewData> review_list) { this.review_list = review_list; }
}
