/*
 * Fetches restaurants near a location and the details of one restaurant, each as its own
 * asynchronous call. The list call reports through OnGetRestaurantListFinishedListener, with
 * separate paths for success, error status and network failure. The details call uses only
 * onFinished and onError of OnGetRestaurantDetailsFinishedListener, so both error statuses and
 * network failures arrive at onError as a Throwable.
 */
package com.solvebex.caserola.interactor;

import android.util.Log;

import com.solvebex.caserola.listener.OnGetRestaurantDetailsFinishedListener;
import com.solvebex.caserola.listener.OnGetRestaurantListFinishedListener;
import com.solvebex.caserola.models.response.RestaurantDetailsResponse;
import com.solvebex.caserola.models.response.RestaurantListReponse;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class GetRestaurantsInteractor extends BaseInteractor {
    /**
     * Latitude and longitude are boxed Floats passed to listRestaurant as given.
     */
    public void getRestaurants(Float latitude, Float longitude, final OnGetRestaurantListFinishedListener getRestaurantsFinishedListener) {

        caserolaApi.listRestaurant(latitude, longitude)
                .enqueue(
                        new Callback<RestaurantListReponse>() {
                            @Override
                            public void onResponse(Response<RestaurantListReponse> response, Retrofit retrofit) {
                                if (response.isSuccess()) {
                                    getRestaurantsFinishedListener.onFinised(response.body());
                                } else {
                                    // The ApiError is null when the error body cannot be
                                    // converted.
                                    getRestaurantsFinishedListener.onError(getApiError(response.errorBody(), retrofit));
                                }

                            }

                            @Override
                            public void onFailure(Throwable t) {
                                // The listener is notified before the failure is printed and
                                // logged under the tag "api".
                                getRestaurantsFinishedListener.onFailure(t);
                                t.printStackTrace();
                                Log.e("api", "failzor, lol");
                            }
                        }
                );
    }

    public void getRestaurant(long id, final OnGetRestaurantDetailsFinishedListener getRestaurantDetailsFinishedListener) {


        caserolaApi.detailsRestaurant(id).enqueue(new Callback<RestaurantDetailsResponse>() {
            @Override
            public void onResponse(Response<RestaurantDetailsResponse> response, Retrofit retrofit) {
                // An error status reaches onError as a Throwable carrying the server's error.
                if (response.isSuccess()) {
                    getRestaurantDetailsFinishedListener.onFinished(response.body());
                } else {
                    // The exception message is String.valueOf of the ApiError: its toString text,
                    // or the literal "null" when the error body could not be parsed.
                    getRestaurantDetailsFinishedListener.onError(new Exception(String.valueOf(getApiError(response.errorBody(), retrofit))));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // The original Throwable is passed unwrapped, so the listener cannot tell it from
                // a wrapped server error by the method called.
                getRestaurantDetailsFinishedListener.onError(t);
                t.printStackTrace();
            }
        });

    }
}
