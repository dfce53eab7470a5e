/*
 * Holds the application-wide state. On start it sets up crash reporting, a static instance and
 * cart, a SharedPreferences store, analytics and a Google Places client, then exposes getters and
 * setters over them. Most settings go straight through the preferences store: login email and
 * token, rate popup frequency, home address and coordinates, saved local addresses and address
 * number. The current user, server flag and cart live in memory. onCreate must have run before any
 * accessor is used, because the static fields and preferences are assigned there.
 */
package com.solvebex.caserola;

import android.app.Application;
import android.content.SharedPreferences;

import com.solvebex.caserola.models.Cart;
import com.solvebex.caserola.models.User;
import com.solvebex.caserola.utils.Constants;
import com.solvebex.caserola.utils.FirebaseAnalyticsEvents;
import com.crashlytics.android.Crashlytics;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.net.PlacesClient;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class App extends Application {

    public FirebaseAnalyticsEvents firebaseAnalyticsEvents;
    /**
     * Set in onCreate, so getInstance returns null only before the application object is created.
     */
    private static App instance;
    /**
     * Static and replaced with an empty Cart on each onCreate, so cart contents last only for the
     * lifetime of the process.
     */
    private static Cart cart;
    public boolean firstTime = true;
    public boolean isServerActive = true;
    private User user;
    private SharedPreferences preferences;
    private PlacesClient placesClient;

    public static Cart getCart() {
        return cart;
    }
    public static App getInstance() {
        return instance;
    }

    /**
     * Each call yields a new token, so one token must be held and reused to group autocomplete
     * requests into one session.
     */
    public static AutocompleteSessionToken  generateAutocompleteSessionToken(){
        return AutocompleteSessionToken.newInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting starts first, so failures in the setup steps below are captured.
        Fabric.with(this, new Crashlytics());

        instance = this;
        cart = new Cart();
        // Preferences must be loaded before the first-time check and before every accessor below,
        // since they all read from it.
        preferences = getSharedPreferences("com.solvebex.caserola", MODE_PRIVATE);
        firebaseAnalyticsEvents = new FirebaseAnalyticsEvents(this);

        /**
         * We need to know if it's the first time when the app was open
         * to log the install event
         */

        if (isFirstTimeAppIsOpened()) {
            firebaseAnalyticsEvents.eventInstall();
            // Marking runs after logging, so the install event is sent once per stored
            // preferences; clearing the app's data makes it fire again.
            setFirstTimeAppIsOpened();
        }

        /**
         * Google Places
         */
        Places.initialize(getApplicationContext(), getString(R.string.places_api_key));
        // Places.initialize with the API key must run before createClient.
        placesClient = Places.createClient(this);
    }

    /**
     * Builds the user lazily from the stored email and token. Both must be present, otherwise null
     * is returned until setUser is called. Once the user is cached, later calls skip preferences.
     */
    public User getCurrentUser() {
        if (user == null) {
            String email = preferences.getString(Constants.EMAIL, null);
            String token = preferences.getString(Constants.TOKEN, null);

            if (email != null && token != null) {
                user = new User(preferences.getString(Constants.EMAIL, null), preferences.getString(Constants.TOKEN, null));
            }
        }

        return user;
    }

    /**
     * The user is always kept in memory but written to preferences only when remember-me is
     * chosen, so a non-remembered login is gone after a process restart.
     */
    public void setUser(User user, boolean isRememberMe) {
        this.user = user;

        if (isRememberMe) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(Constants.EMAIL, user.getEmail());
            editor.putString(Constants.TOKEN, user.getToken());
            editor.apply();
        }
    }

    /**
     * Clears both stored credentials and the cached user, so getCurrentUser returns null
     * afterwards unless setUser is called again.
     */
    public void removeUser() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(Constants.EMAIL);
        editor.remove(Constants.TOKEN);
        editor.apply();
        user = null;
    }

    /**
     * Updates the cached user and rewrites the stored email only when one was already saved, that
     * is, for remembered logins.
     */
    public void setEmail(String email) {
        user.setEmail(email);
        if (preferences.contains(Constants.EMAIL)) {
            preferences.edit().putString(Constants.EMAIL, email).apply();
        }
    }

    /**
     * Only the presence of the key matters; the stored false value is never read.
     */
    public void setFirstTimeAppIsOpened() {
        if (!preferences.contains(Constants.FIRST_TIME_APP_OPENED)) {
            preferences.edit().putBoolean(Constants.FIRST_TIME_APP_OPENED, false).apply();
        }
    }

    public boolean isFirstTimeAppIsOpened() {
        return !preferences.contains(Constants.FIRST_TIME_APP_OPENED);
    }

    public int getRatePopupFrequency() {
        return preferences.getInt(Constants.RATE_FREQUENCY, 0);
    }

    public void setRatePopupFrequency(int frequency) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(Constants.RATE_FREQUENCY, frequency);
        editor.apply();
    }

    public void setIsServerActive(boolean isServerActive) {
        this.isServerActive = isServerActive;
    }

    public boolean isServerActive() {
        return isServerActive;
    }

    public PlacesClient getPlacesClient(){
        return placesClient;
    }

    public String getHomeScreenAddress() {
        return preferences.getString(Constants.HOME_SCREEN_ADDRESS, "");
    }

    public void setHomeScreenAddress(String homeAddress) {
        preferences.edit().putString(Constants.HOME_SCREEN_ADDRESS, homeAddress).apply();
    }

    /**
     * Coordinates are stored as float, so the setters narrow the double to about seven significant
     * digits; 0 is returned when nothing is stored.
     */
    public float getHomeScreenAddressLatCoord() {
        return preferences.getFloat(Constants.HOME_SCREEN_ADDRESS_LAT_COORD, 0f);
    }

    public void setHomeScreenAddressLatCoord(double coord) {
        preferences.edit().putFloat(Constants.HOME_SCREEN_ADDRESS_LAT_COORD, (float) coord).apply();
    }

    public float getHomeScreenAddressLonCoord() {
        return preferences.getFloat(Constants.HOME_SCREEN_ADDRESS_LON_COORD, 0f);
    }

    public void setHomeScreenAddressLonCoord(double coord) {
        preferences.edit().putFloat(Constants.HOME_SCREEN_ADDRESS_LON_COORD, (float) coord).apply();
    }

    public void addLocalAddress(String address) {
        // copy the stored set; the instance returned by SharedPreferences must not be modified
        HashSet<String> set = new HashSet<>(preferences.getStringSet(Constants.LOCAL_ADDRESSES, new HashSet<String>()));
        // Adding an address that is already present leaves the set unchanged.
        set.add(address);
        preferences.edit().putStringSet(Constants.LOCAL_ADDRESSES, set).apply();
    }

    /**
     * Returns a new list built from the stored set, so its order is not fixed and editing the list
     * does not touch preferences.
     */
    public ArrayList<String> getLocalAddresses() {
        Set<String> set = preferences.getStringSet(Constants.LOCAL_ADDRESSES, new HashSet<String>());
        return new ArrayList<>(set);
    }

    public void setAddressNumber(String number) {
        preferences.edit().putString(Constants.ADDRESS_NUMBER,number).apply();
    }

    public String getAddressNumber() {
        return preferences.getString(Constants.ADDRESS_NUMBER, "");
    }

}
