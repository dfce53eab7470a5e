// Stand-in for Google Places SDK's Autocomplete widget entry point (not on Maven Central): builds
// the intent for the stand-in AutocompleteActivity and reads the chosen place from its result.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public final class Autocomplete {

    static final String EXTRA_PLACE_FIELDS = "place_fields";
    static final String EXTRA_PLACE = "place";

    private Autocomplete() {
    }

    public static Place getPlaceFromIntent(Intent intent) {
        return intent.getParcelableExtra(EXTRA_PLACE);
    }

    public static class IntentBuilder {

        private final List<Place.Field> placeFields;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> placeFields) {
            this.placeFields = placeFields;
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class)
                    .putExtra(EXTRA_PLACE_FIELDS, new ArrayList<>(placeFields));
        }
    }
}
