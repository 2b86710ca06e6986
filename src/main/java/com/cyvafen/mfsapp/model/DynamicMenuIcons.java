package com.cyvafen.mfsapp.model;

/**
 * Menu item id with the MD5 strings of its sidebar and menu icons.
 */
public class DynamicMenuIcons {

    private String id;
    /**
     * Kept as a String and set by callers; this class never computes or checks it.
     */
    private String md5_sidebar;
    private String md5_menu;

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the md5_sidebar
     */
    public String getMd5_sidebar() {
        return md5_sidebar;
    }

    /**
     * @param md5Sidebar the md5_sidebar to set
     */
    public void setMd5_sidebar(String md5Sidebar) {
        md5_sidebar = md5Sidebar;
    }

    /**
     * @return the md5_menu
     */
    public String getMd5_menu() {
        return md5_menu;
    }

    /**
     * @param md5Menu the md5_menu to set
     */
    public void setMd5_menu(String md5Menu) {
        md5_menu = md5Menu;
    }
}
