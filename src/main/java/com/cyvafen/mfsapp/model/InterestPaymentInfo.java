/*
 * Holds an id, title and description, plus two flags, selected and opened, which start false and
 * change only through their setters.
 */
package com.cyvafen.mfsapp.model;

public class InterestPaymentInfo {

    private String Id;
    private String Title;
    private String Description;
    /**
     * selected and opened are set separately; changing one never changes the other.
     */
    private boolean selected=false;
    private boolean opened=false;
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public boolean isOpened() {
        return opened;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
