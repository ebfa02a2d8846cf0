// Stand-in for the country code picker library's Country, which no registry here serves.
package com.rilixtech;

/**
 * Stand-in for the country picker library's country (not served here): an ISO region code and
 * its phone code.
 */
public class Country {

    private final String iso;
    private final String phoneCode;

    Country(String iso, String phoneCode) {
        this.iso = iso;
        this.phoneCode = phoneCode;
    }

    /** The lowercase ISO 3166 alpha-2 code, for example "in". */
    public String getIso() {
        return iso;
    }

    /** The phone code without "+", for example "91". */
    public String getPhoneCode() {
        return phoneCode;
    }
}
