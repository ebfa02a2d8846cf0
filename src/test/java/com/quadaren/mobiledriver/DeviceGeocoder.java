/*
 * Replaces Geocoder in tests that name it in @Config shadows, answering from the static KNOWN
 * list. Name lookups match the exact first address line, reverse lookups match the exact
 * coordinates, and both stop at maxResults. Every address built by address gets latitude 18.94 and
 * longitude 72.82, so reverse lookups match only that point.
 */
package com.quadaren.mobiledriver;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoder for the tests that need one (Robolectric's has no place names): it knows
 * the addresses that a test gives it.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    static final List<Address> KNOWN = new ArrayList<>();

    static Address address(String line, String locality, String state, String country, String code, String postal) {
        Address a = new Address(Locale.getDefault());
        a.setAddressLine(0, line);
        a.setLocality(locality);
        a.setAdminArea(state);
        a.setCountryName(country);
        a.setCountryCode(code);
        a.setPostalCode(postal);
        a.setLatitude(18.94);
        a.setLongitude(72.82);
        return a;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address a : KNOWN) {
            // The match is exact and case-sensitive; a partial name gives an empty list, not null.
            if (a.getAddressLine(0).equals(name) && found.size() < maxResults) {
                found.add(a);
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address a : KNOWN) {
            // Coordinates are compared with ==, so only the exact doubles 18.94 and 72.82 match.
            if (a.getLatitude() == latitude && a.getLongitude() == longitude && found.size() < maxResults) {
                found.add(a);
            }
        }
        return found;
    }
}
