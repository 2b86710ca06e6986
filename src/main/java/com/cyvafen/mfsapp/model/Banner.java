/*
 * Holds one carousel banner: an image URL, the link it points to and its Texts, with plain
 * accessors only.
 */
package com.cyvafen.mfsapp.model;

public class Banner {

	private String ImageURL;
	
	private String LinkURL;

	private Texts Texts;
	
	public String getImageURL() {
		return ImageURL;
	}

	public void setImageURL(String imageURL) {
		ImageURL = imageURL;
	}

	public String getLinkURL() {
		return LinkURL;
	}

	public void setLinkURL(String linkURL) {
		LinkURL = linkURL;
	}

	public Texts getTexts() {
		return Texts;
	}

	public void setTexts(Texts texts) {
		Texts = texts;
	}
}
