/*
 * Pairs a category id string with a LanguageDescriptions name, whose text is picked by the stored
 * app language; it has only getters and setters.
 */
package com.cyvafen.mfsapp.model;

public class CompanyCategory {

    private String CategoryID;
    private LanguageDescriptions CategoryName;

    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }

    public LanguageDescriptions getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(LanguageDescriptions categoryName) {
        CategoryName = categoryName;
    }
}
