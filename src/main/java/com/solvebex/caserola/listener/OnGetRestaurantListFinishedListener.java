/*
 * Callback for a restaurant list: onFinised receives the RestaurantListReponse, onError an
 * ApiError and onFailure a Throwable.
 */
package com.solvebex.caserola.listener;

import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.RestaurantListReponse;

public interface OnGetRestaurantListFinishedListener {
    void onFinised(RestaurantListReponse response);

    void onError(ApiError error);

    void onFailure(Throwable error);
}
