/*
 * Callback with two outcomes, a RestaurantDetailsResponse or a Throwable, and no ApiError method.
 */
package com.solvebex.caserola.listener;

import com.solvebex.caserola.models.response.RestaurantDetailsResponse;

public interface OnGetRestaurantDetailsFinishedListener {
    void onFinished(RestaurantDetailsResponse restaurantModel);

    void onError(Throwable error);
}
