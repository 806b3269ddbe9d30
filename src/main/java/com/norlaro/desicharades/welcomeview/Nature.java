package com.norlaro.desicharades.welcomeview;

/**
 * One welcome page: its image resource, and a title and description (may be null).
 */
public class Nature {

	private int imageId;
	private String title;
	private String description;

	public Nature(int imageId, String title, String description) {
		this.imageId = imageId;
		this.title = title;
		this.description = description;
	}

	public int getImageId() {
		return imageId;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
