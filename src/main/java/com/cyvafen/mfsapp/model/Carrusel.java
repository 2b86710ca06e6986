/*
 * Describes one banner carousel: its type, advance interval, title and banner list, plus two
 * feature flags.
 */
package com.cyvafen.mfsapp.model;

import java.util.ArrayList;
import java.util.List;

public class Carrusel {

	private String Type;

	private Integer TimeToAdvance;

	/**
	 * Both flags default to false and have getters but no setters here, so code in this class
	 * never sets them true.
	 */
	private Boolean FindNearestStore=false;
	
	private Boolean SelfRegistration=false;

	/**
	 * Starts as an empty list, so getBanners returns null only after setBanners(null).
	 */
	private List<Banner> Banners = new ArrayList<Banner>();

	private LanguageDescriptions Title;

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public Integer getTimeToAdvance() {
		return TimeToAdvance;
	}

	public void setTimeToAdvance(Integer timeToAdvance) {
		TimeToAdvance = timeToAdvance;
	}

	public List<Banner> getBanners() {
		return Banners;
	}

	public void setBanners(List<Banner> banners) {
		Banners = banners;
	}

	public LanguageDescriptions getTitle() {
		return Title;
	}

	public void setTitle(LanguageDescriptions title) {
		Title = title;
	}
	
	public Boolean getFindNearestStore()
	{
		return FindNearestStore;
	}
	
	public Boolean getSelfRegistration() {
		return SelfRegistration;
	}
	
}
