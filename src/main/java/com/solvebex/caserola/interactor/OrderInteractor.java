/*
 * Places an order with the given fields and reports through an OnOrderResponseListener. It runs
 * whether or not a user is logged in, unlike the interactors that return early or require a
 * current user.
 */
package com.solvebex.caserola.interactor;

import com.solvebex.caserola.App;
import com.solvebex.caserola.listener.OnOrderResponseListener;
import com.solvebex.caserola.models.User;
import com.solvebex.caserola.models.response.OrderResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class OrderInteractor extends BaseInteractor {
    public void placeOrder(Map<String, String> orderFields, final OnOrderResponseListener listener) {
        User user = App.getInstance().getCurrentUser();
        // When not logged in send null as user email and token
        caserolaApi.order(user != null ? user.getEmail() : null,
                user != null ? user.getToken() : null,
                orderFields)
                .enqueue(new Callback<OrderResponse>() {
                    @Override
                    public void onResponse(Response<OrderResponse> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            listener.onFinished(response.body());
                        } else {
                            // The ApiError is null when the error body cannot be converted.
                            listener.onError(getApiError(response.errorBody(), retrofit));
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Network failures pass the Throwable on without logging it.
                        listener.onFailure(t);
                    }
                });
    }
}
