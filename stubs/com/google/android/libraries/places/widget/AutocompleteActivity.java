// Stand-in for Google Places SDK's AutocompleteActivity (not on Maven Central): a search field over
// a list of predictions from the local street data. Tapping one fetches that place and finishes
// with RESULT_OK and the place in the result (read with Autocomplete.getPlaceFromIntent).
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK class, this one defines no RESULT_ERROR constant. Leaving with Back still gives
 * Activity's default RESULT_CANCELED, as with the SDK.
 */
public class AutocompleteActivity extends Activity {

    private final List<AutocompletePrediction> predictions = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PlacesClient client = Places.createClient(this);
        final List<Place.Field> placeFields = (List<Place.Field>) getIntent().getSerializableExtra(Autocomplete.EXTRA_PLACE_FIELDS);

        final EditText search = new EditText(this);
        search.setSingleLine();
        final ListView list = new ListView(this);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(search);
        root.addView(list);
        setContentView(root);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                        .setQuery(text.toString())
                        .build();
                client.findAutocompletePredictions(request).addOnSuccessListener(response -> {
                    predictions.clear();
                    predictions.addAll(response.getAutocompletePredictions());
                    adapter.clear();
                    for (AutocompletePrediction prediction : predictions) {
                        adapter.add(prediction.getFullText(null).toString());
                    }
                });
            }
        });

        // A failed fetch does nothing here and the screen stays open, whereas the SDK widget
        // finishes with RESULT_ERROR and a status read through Autocomplete.getStatusFromIntent.
        list.setOnItemClickListener((parent, view, position, id) -> client
                .fetchPlace(FetchPlaceRequest.newInstance(predictions.get(position).getPlaceId(), placeFields))
                .addOnSuccessListener(response -> {
                    setResult(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, response.getPlace()));
                    finish();
                }));
    }
}
