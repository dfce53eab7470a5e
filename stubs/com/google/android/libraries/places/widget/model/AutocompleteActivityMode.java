// Stand-in for Google Places SDK's AutocompleteActivityMode (not on Maven Central). Both modes
// open the same full-screen AutocompleteActivity here.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
    OVERLAY,
    FULLSCREEN
}
