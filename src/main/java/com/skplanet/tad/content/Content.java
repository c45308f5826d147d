/*
 * Abstract value object for ad content holding an id, title and description through plain getters
 * and setters; each subclass reports its resource kind through getAdType.
 */
package com.skplanet.tad.content;

/**
 * @class Content
 * @brief TAD Content VO 클래스
 **/
public abstract class Content {

	public abstract Content$AD_TYPE getAdType();

	private String id;
	private String title;
	private String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
