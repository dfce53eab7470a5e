// Stand-in for Google Places SDK's TypeFilter (not on Maven Central). The street data holds only
// addresses, so every filter the app uses lets all of them through.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {
    ADDRESS,
    GEOCODE
}
