/*
 * Callback for an address search whose success method gets the StreetSearchResponse together with
 * a streetNumber string, beside ApiError and Throwable outcomes.
 */
package com.solvebex.caserola.listener;

import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.StreetSearchResponse;

public interface SearchAddressListener {
    void onFinishedSearchAddress(StreetSearchResponse streetSearchResponse, String streetNumber);
    void onErrorSearchAddress(ApiError apiError);
    void onFailureSearchAddress(Throwable error);
}
