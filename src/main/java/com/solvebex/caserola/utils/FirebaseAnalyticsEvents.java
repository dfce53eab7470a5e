package com.solvebex.caserola.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Class that will keep track of predetermined events.
 */

public class FirebaseAnalyticsEvents {

    private Context context;
    private FirebaseAnalytics firebaseAnalytics;

    public FirebaseAnalyticsEvents(Context context) {
        this.context = context;
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Function to track app installations for detecting the installation of
     * the app on the user devices
     */
    public void eventInstall() {
        Bundle params = new Bundle();

        // Logged under this app's own event name with an empty bundle, while the other methods
        // here use the library's predefined event names.
        firebaseAnalytics.logEvent(Constants.EVENT_APP_INSTALLED, params);
    }

    /**
     * Function to track when the user accesses app
     */
    public void eventAccessApp() {
        Bundle params = new Bundle();

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, params);
    }

    /**
     * Function to use when logging in happens
     */
    public void eventLogin() {
        Bundle params = new Bundle();

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, params);
    }

    /**
     * Function to use when the user sees the menu page of a restaurant
     */
    public void eventRestaurantMenuPage(String restName, String restID) {
        Bundle params = new Bundle();

        // The restaurant name goes into CONTENT_TYPE and the id into ITEM_ID of the select-content
        // event.
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, restName);
        params.putString(FirebaseAnalytics.Param.ITEM_ID, restID);

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    /**
     * Function used when the user begins the checkout
     */
    public void eventCheckoutPage(double cartValue) {
        Bundle params = new Bundle();

        params.putDouble(FirebaseAnalytics.Param.VALUE, cartValue);
        // The currency is fixed, so cartValue must already be an amount in that currency.
        params.putString(FirebaseAnalytics.Param.CURRENCY, "RON");

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, params);
    }

    /**
     * Function used for prompting and confirming when the user sees the ORDER CONFIRMATION PAGE
     */
    public void eventOrderConfirmedPage(double cartTotalValue, double cartTotalTax) {
        Bundle params = new Bundle();

        params.putDouble(FirebaseAnalytics.Param.VALUE, cartTotalValue);
        // Tax is sent separately from the value, and both use the same fixed currency.
        params.putDouble(FirebaseAnalytics.Param.TAX, cartTotalTax);
        params.putString(FirebaseAnalytics.Param.CURRENCY, "RON");

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, params);
    }

}
