/*
 * Groups a title and a description, each a LanguageDescriptions, with plain getters and setters
 * and no defaults.
 */
package com.cyvafen.mfsapp.model;

public class Texts {

	private LanguageDescriptions Title;
	private LanguageDescriptions Description;

	public LanguageDescriptions getTitle() {
		return Title;
	}

	public void setTitle( LanguageDescriptions title ) {
		Title = title;
	}

	public LanguageDescriptions getDescription() {
		return Description;
	}

	public void setDescription( LanguageDescriptions description ) {
		Description = description;
	}
}
