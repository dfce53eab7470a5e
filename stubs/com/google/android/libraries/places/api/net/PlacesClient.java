// Stand-in for Google Places SDK's PlacesClient (not on Maven Central): answers from the Bucharest
// streets in streets.json (classpath root, from stubs/) instead of Google's servers. Results are
// worked out at once and delivered through a Task on the main thread.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlacesClient {

    /** Status code of a fetch for an id that is not in the data. */
    private static final int NOT_FOUND = 404;

    private static Street[] streets;

    private static class Street {
        String id;
        String address;
        String country;
        double lat;
        double lng;
    }

    public PlacesClient() {
        loadStreets();
    }

    private static synchronized void loadStreets() {
        if (streets == null) {
            try (Reader reader = new InputStreamReader(PlacesClient.class.getResourceAsStream("/streets.json"), StandardCharsets.UTF_8)) {
                streets = new Gson().fromJson(reader, Street[].class);
            } catch (Exception e) {
                throw new IllegalStateException("streets.json could not be read", e);
            }
        }
    }

    /**
     * Streets whose address holds every word of the query as the start of one of its words
     * (ignoring case and diacritics), in the data's order, kept to the request's country and box.
     */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        String[] queryWords = words(request.getQuery());
        for (Street street : streets) {
            if (queryWords.length > 0 && startsWords(words(street.address), queryWords)
                    && (request.getCountry() == null || request.getCountry().equalsIgnoreCase(street.country))
                    && inside(request.getLocationRestriction(), street)) {
                predictions.add(new AutocompletePrediction(street.id, street.address));
            }
        }
        return Task.forResult(new FindAutocompletePredictionsResponse(predictions));
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        for (Street street : streets) {
            if (street.id.equals(request.getPlaceId())) {
                List<Place.Field> fields = request.getPlaceFields();
                Place place = new Place(fields.contains(Place.Field.ADDRESS) ? street.address : null,
                        fields.contains(Place.Field.LAT_LNG) ? new LatLng(street.lat, street.lng) : null);
                return Task.forResult(new FetchPlaceResponse(place));
            }
        }
        return Task.forException(new ApiException(NOT_FOUND, "No place with id " + request.getPlaceId()));
    }

    private static boolean inside(RectangularBounds bounds, Street street) {
        return bounds == null
                || (street.lat >= bounds.getSouthwest().latitude && street.lat <= bounds.getNortheast().latitude
                && street.lng >= bounds.getSouthwest().longitude && street.lng <= bounds.getNortheast().longitude);
    }

    private static boolean startsWords(String[] addressWords, String[] queryWords) {
        for (String queryWord : queryWords) {
            boolean found = false;
            for (String addressWord : addressWords) {
                found |= addressWord.startsWith(queryWord);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** Lower-case words without diacritics, e.g. "Piața Unirii" gives [piata, unirii]. */
    private static String[] words(String text) {
        if (text == null) {
            return new String[0];
        }
        String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", " ").trim();
        return plain.isEmpty() ? new String[0] : plain.split(" ");
    }
}
