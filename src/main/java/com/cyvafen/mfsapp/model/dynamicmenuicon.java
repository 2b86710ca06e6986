/*
 * Stores an id plus two strings, md5_sidebar and md5_menu, through plain getters and setters.
 * Nothing here computes or checks them.
 */
package com.cyvafen.mfsapp.model;

public class dynamicmenuicon {

	private String id,md5_sidebar,md5_menu;

	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMd5_sidebar() {
		return md5_sidebar;
	}

	public void setMd5_sidebar(String md5_sidebar) {
		this.md5_sidebar = md5_sidebar;
	}

	public String getMd5_menu() {
		return md5_menu;
	}

	public void setMd5_menu(String md5_menu) {
		this.md5_menu = md5_menu;
	}

	
}
