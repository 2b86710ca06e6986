package com.cyvafen.mfsapp.utils.validation;

/**
 * Patterns shared by input validation.
 */
public class Validation {

    /**
     * An email address: a local part of letters, digits and ._%+- and a domain of dot-separated
     * labels ending in a top-level domain of at least two letters.
     */
    public static final String EMAIL_REGEX = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$";

    /**
     * Holds constants only and is never instantiated.
     */
    private Validation() {
    }
}
