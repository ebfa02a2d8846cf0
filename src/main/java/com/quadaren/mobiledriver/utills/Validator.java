package com.quadaren.mobiledriver.utills;

public class Validator {

    /** True for text that is not null and not only blanks. */
    public static boolean validateString(String value) {
        // Example: null, "" and "   " give false; " a " gives true.
        return value != null && !value.trim().isEmpty();
    }
}
