/*
 * Carries one advertising banner: its id, image reference, redirect target, view count, position
 * and two language-aware texts. sessionID and displayedTimes start as an empty string and zero and
 * change only through their setters, so a new instance reports no session and no displays.
 */
package com.cyvafen.mfsapp.model;

public class AdBanner {

private int Id;
	
	private String Image;
	
	private LanguageDescriptions BannerText;
	
	private LanguageDescriptions ActionText;
	
	
	private String RedirectTo;
	
	private int NumberOfViews;
	
	private int Position;

	private String sessionID="";
	
	/**
	 * Independent of NumberOfViews; nothing here keeps the two in step or increments either one.
	 */
	private int displayedTimes =0;
	
	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public LanguageDescriptions getBannerText() {
		return BannerText;
	}

	public void setBannerText(LanguageDescriptions bannerText) {
		BannerText = bannerText;
	}

	public int getNumberOfViews() {
		return NumberOfViews;
	}

	public void setNumberOfViews(int numberOfViews) {
		NumberOfViews = numberOfViews;
	}

	public int getPosition() {
		return Position;
	}

	public void setPosition(int position) {
		Position = position;
	}

	public LanguageDescriptions getActionText() {
		return ActionText;
	}

	public void setActionText(LanguageDescriptions actionText) {
		ActionText = actionText;
	}

	public String getRedirectTo() {
		return RedirectTo;
	}

	public void setRedirectTo(String redirectTo) {
		RedirectTo = redirectTo;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setDisplayedTimes(int displayedTimes) {
		this.displayedTimes = displayedTimes;
	}

	public int getDisplayedTimes() {
		return displayedTimes;
	}
}
