// Stand-in for Google Places SDK's FindAutocompletePredictionsRequest (not on Maven Central): a
// query, optionally limited to a country and to a box.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;

/**
 * Unlike the Places SDK request, whose getters are public, these getters are package-private, so
 * only classes in this package can read them.
 */
public final class FindAutocompletePredictionsRequest {

    private final String query;
    private final String country;
    private final RectangularBounds locationRestriction;

    private FindAutocompletePredictionsRequest(Builder builder) {
        query = builder.query;
        country = builder.country;
        locationRestriction = builder.locationRestriction;
    }

    public static Builder builder() {
        return new Builder();
    }

    String getQuery() {
        return query;
    }

    String getCountry() {
        return country;
    }

    RectangularBounds getLocationRestriction() {
        return locationRestriction;
    }

    public static final class Builder {

        private String query;
        private String country;
        private RectangularBounds locationRestriction;

        private Builder() {
        }

        /** Accepted and unused: see AutocompleteSessionToken. */
        public Builder setSessionToken(AutocompleteSessionToken token) {
            // The Places SDK keeps this token for getSessionToken, but this stub drops it.
            return this;
        }

        /** Accepted and unused: see TypeFilter. */
        public Builder setTypeFilter(TypeFilter typeFilter) {
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setLocationRestriction(RectangularBounds locationRestriction) {
            this.locationRestriction = locationRestriction;
            return this;
        }

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(this);
        }
    }
}
