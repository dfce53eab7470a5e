/*
 * Lets the user pick a delivery address from Places autocomplete predictions, limited to Romania
 * and a fixed rectangle, or from saved addresses while the field is empty. A TextWatcher queries
 * predictions for each edit and fills the dropdown with their text. Tapping a suggestion resolves
 * that text back to a prediction in currentSelectedPlace, which the search button requires. The
 * search fetches the place's address and coordinates and writes them with a saved house number
 * into App. Saved suggestions come from the server through AddressInteractor for users with
 * details, otherwise from App's local list, and a local broadcast reloads them while the screen is
 * resumed.
 */
package com.solvebex.caserola.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.interactor.AddressInteractor;
import com.solvebex.caserola.listener.GetAddressListener;
import com.solvebex.caserola.models.Address;
import com.solvebex.caserola.models.response.AddressResponse;
import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.utils.Constants;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for picking a delivery address. On success it stores the address and coordinates in App
 * and returns RESULT_OK; a back press returns CUSTOM_RESULT_CLOSE_APP.
 */
public class HomeScreenActivity extends AppCompatActivity implements GetAddressListener {

    @BindView(R.id.home_screen_search_btn)
    Button searchBtn;
    @BindView(R.id.home_screen_address_tv)
    AutoCompleteTextView addressTv;
    private AddressInteractor addressInteractor;
    /**
     * Text of the last tapped suggestion. afterTextChanged compares the field with it to keep or
     * drop the selected place, and its length decides whether the dropdown reopens.
     */
    private String currentSelectedAddress;
    /**
     * Saved street to house number, refilled by onFinished and read by setAddressNumberMap once a
     * search succeeds. A street saved twice keeps the last number put.
     */
    private HashMap<String, String> addressNumberMap = new HashMap<>();
    /**
     * Prediction matching the picked suggestion. validate refuses a search while it is null, and
     * its place ID drives the detail fetch.
     */
    private AutocompletePrediction currentSelectedPlace;
    /**
     * Reloads the saved-address suggestions when user fields change. It is registered only between
     * onResume and onPause.
     */
    private BroadcastReceiver broadcastReceiverUpdatedUserFields = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initializeSuggestionAddresses();
        }
    };
    /**
     * Groups the prediction requests of one typing session and is replaced after each pick, so
     * later typing starts a new session.
     */
    private AutocompleteSessionToken autocompleteSessionToken = null;

    private RectangularBounds bucharestRB;

    @OnClick(R.id.home_screen_search_btn)
    void onClickSearch() {
        // The place fetch starts only after validate has seen text and a selected place.
        if(validate()){
            // Specify the fields to return.
            List<Place.Field> placeFields = Arrays.asList(Place.Field.LAT_LNG, Place.Field.ADDRESS);

            // Construct a request object, passing the place ID and fields array.
            FetchPlaceRequest request = FetchPlaceRequest.newInstance(currentSelectedPlace.getPlaceId(), placeFields);

            // Only the success listener stores anything and closes the screen.
            App
                    .getInstance()
                    .getPlacesClient()
                    .fetchPlace(request)
                    .addOnSuccessListener((response) -> {
                        Place place = response.getPlace();

                        App.getInstance().setHomeScreenAddress(place.getAddress());
                        App.getInstance().addLocalAddress(place.getAddress());
                        // Missing coordinates are stored as 0 for both latitude and longitude.
                        App.getInstance().setHomeScreenAddressLatCoord(place.getLatLng() != null? place.getLatLng().latitude: 0d);
                        App.getInstance().setHomeScreenAddressLonCoord(place.getLatLng() != null? place.getLatLng().longitude: 0d);


                        addressTv.setError(null);
                        // Runs while the field still holds the picked text, which is the key into
                        // the saved house numbers. A street not in the map stores an empty number.
                        setAddressNumberMap();
                        setResult(RESULT_OK);
                        finish();
                    });
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen_layout);

        // Views must be bound before initializeThings attaches listeners to addressTv.
        ButterKnife.bind(this);

        initializeThings();
    }

    private void initializeThings() {

        // Created before any watcher can build a prediction request, since each request carries
        // this token.
        autocompleteSessionToken = AutocompleteSessionToken.newInstance();
        // Leaving an empty field drops the selected place. Entering an empty field shows the saved
        // addresses.
        addressTv.setOnFocusChangeListener((v, focused) -> {
            if(!focused){
                if(addressTv.getText().toString().isEmpty()){
                    currentSelectedPlace = null;
                }
            } else{
                if(addressTv.getText().toString().isEmpty()){
                    initializeSuggestionAddresses();
                }
            }
        });

        // Southwest and northeast corners of the rectangle that getPredictionRequest passes as the
        // location restriction.
        bucharestRB = RectangularBounds.newInstance(new LatLng(44.339145, 25.969782), new LatLng(44.536787, 26.224970));
        addressTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged( Editable address) {
                // Text other than the picked suggestion drops the selected place, so a search
                // needs a new pick.
                if (!address.toString().equals(currentSelectedAddress)) {
                    currentSelectedPlace = null;
                }
                // An empty field shows saved addresses and sends no prediction query.
                if (address.toString().isEmpty()) {
                    initializeSuggestionAddresses();
                    return;
                }
                App
                        .getInstance()
                        .getPlacesClient()
                        .findAutocompletePredictions(getPredictionRequest(address.toString()))
                        .addOnSuccessListener(response -> {

                            // Only each prediction's full text reaches the dropdown, so a tapped
                            // item is resolved to a place again by getPlaceByQuery.
                            List<String> autocompletePrediction = new ArrayList<>();

                            for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                                autocompletePrediction.add(prediction.getFullText(null).toString());
                            }

                            // The response arrives asynchronously. If the field was cleared
                            // meanwhile, these predictions don't replace the saved-address list.
                            if (!addressTv.getText().toString().isEmpty()) {

                                addressTv.setAdapter(new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, autocompletePrediction));

                                // Setting the picked text fires the watcher again with the same
                                // length, so the dropdown stays closed. Example: picking a
                                // 20-character suggestion gives text of length 20, equal to
                                // currentSelectedAddress, and no dropdown opens.
                                if (currentSelectedAddress == null || currentSelectedAddress.length() != address.toString().length()) {
                                    addressTv.showDropDown();
                                }
                            }
                        })
                        .addOnFailureListener((exception) -> {
                            if (exception instanceof ApiException) {
                                Log.e("Custom PlacesEditText", "Place not found: " + ((ApiException) exception).getStatusCode());
                            }
                        });
            }
        });

        // setText on an empty field still notifies the TextWatcher, whose empty-text branch shows
        // the saved addresses.
        addressTv.setOnClickListener(view -> {
            if (addressTv.getText().toString().isEmpty()) {
                addressTv.setText("");
            }
        });

        addressTv.setOnItemClickListener((adapterView, view, i, l) -> {
            currentSelectedAddress = (String) adapterView.getAdapter().getItem(i);
            addressTv.setText(currentSelectedAddress);
            // The place arrives asynchronously. A search tapped before it arrives finds none: the
            // new text already dropped the earlier one.
            getPlaceByQuery(currentSelectedAddress);
            autocompleteSessionToken = AutocompleteSessionToken.newInstance();
        });
    }

    private void initializeSuggestionAddresses() {
        // Users with details get server addresses, delivered later through onFinished. Everyone
        // else gets App's local address list right away.
        if (App.getInstance().getCurrentUser() != null && App.getInstance().getCurrentUser().hasDetails()) {
            addressInteractor = new AddressInteractor();
            addressInteractor.getAddress(this);
        } else {
            addressTv.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, App.getInstance().getLocalAddresses()));
            // showDropDown throws BadTokenException when the window isn't attached. The adapter
            // stays set and only the dropdown is skipped.
            try {
                addressTv.showDropDown();
            } catch (WindowManager.BadTokenException ex) {
            }
        }
    }

    private void getPlaceByQuery(@Nullable String address) {
        // Take the first prediction for the query as the selected place.
        App
                .getInstance()
                .getPlacesClient()
                .findAutocompletePredictions(getPredictionRequest(address))
                .addOnSuccessListener(response -> {
                    // No prediction leaves no place, so a search then reports an invalid address.
                    if (response.getAutocompletePredictions().size() > 0) {
                        currentSelectedPlace = response.getAutocompletePredictions().get(0);
                    } else {
                        currentSelectedPlace = null;
                    }

                })
                .addOnFailureListener((exception) -> {
                    if (exception instanceof ApiException) {
                        Log.e("Custom PlacesEditText", "Place not found: " + ((ApiException) exception).getStatusCode());
                    }
                });
    }

    /**
     * Each request carries the current session token, the country code "RO" and the bounds
     * rectangle, and the query is the field's text.
     */
    private FindAutocompletePredictionsRequest getPredictionRequest(String address) {
        return FindAutocompletePredictionsRequest.builder()
                .setSessionToken(autocompleteSessionToken)
                .setTypeFilter(TypeFilter.ADDRESS)
                .setTypeFilter(TypeFilter.GEOCODE)
                .setCountry("RO")
                .setLocationRestriction(bucharestRB)
                .setQuery(address)
                .build();
    }

    private void setAddressNumberMap() {
        // Looks up the house number by the field's current text, which matches only a street from
        // the server list.
        String number = addressNumberMap.get(addressTv.getText().toString());
        if (number == null || number.isEmpty()) {
            App.getInstance().setAddressNumber("");
        } else {
            App.getInstance().setAddressNumber(number);
        }
    }

    private boolean validate() {
        // Empty text sets the required-address error. Text without a resolved place sets the
        // invalid-address error.
        if (addressTv.getText().toString().isEmpty()) {
            addressTv.setError(getString(R.string.error_address_required));
            // If this moves focus into the empty field, the focus listener shows the saved
            // suggestions.
            addressTv.requestFocusFromTouch();
            return false;
        } else if (currentSelectedPlace == null) {
            addressTv.setError(getString(R.string.error_invalid_address));
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Any non-OK result makes MainActivity finish.
        setResult(Constants.CUSTOM_RESULT_CLOSE_APP);
        finish();
    }

    @Override
    protected void onPause() {
        if (addressTv != null) {
            addressTv.dismissDropDown();
        }
        // Pairs with registration in onResume, so the receiver is never registered twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiverUpdatedUserFields);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiverUpdatedUserFields,
                new IntentFilter(Constants.LOCAL_BROADCAST_INTENT_UPDATE_USER_FIELDS));
    }

    @Override
    public void onFinished(AddressResponse response) {
        List<String> addressList = new ArrayList<>();
        // Cleared first so streets from an earlier load don't linger in the map or the dropdown.
        addressNumberMap.clear();
        for (Address address : response.getData()) {
            addressList.add(address.getStreet());
            addressNumberMap.put(address.getStreet(), address.getNumber());
        }
        // The adapter lists the map's keys, so a duplicate street appears once and the order is
        // the map's rather than the server's.
        addressTv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, addressNumberMap.keySet().toArray()));
        // As for the local list: without an attached window the dropdown is skipped.
        try {
            addressTv.showDropDown();
        } catch (WindowManager.BadTokenException ex) {
        }
    }

    @Override
    public void onFailure(Throwable t) {

    }

    @Override
    public void onError(ApiError apiError) {

    }
}
