// Stand-in for Google Places SDK's AutocompleteSessionToken (not on Maven Central). Sessions only
// group queries for billing, which the local street data has none of, so a token holds nothing.
package com.google.android.libraries.places.api.model;

public final class AutocompleteSessionToken {

    private AutocompleteSessionToken() {
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }
}
