/*
 * Fetches the current user's orders, authenticated by that user's email and token, and reports
 * through a ListOrderListener. Success, error status and network failure each reach their own
 * listener method.
 */
package com.solvebex.caserola.interactor;

import com.solvebex.caserola.App;
import com.solvebex.caserola.listener.ListOrderListener;
import com.solvebex.caserola.models.User;
import com.solvebex.caserola.models.response.ListOrdersResponse;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ListOrderInteractor extends BaseInteractor {
    public void getOrders(final ListOrderListener listener) {
        // Expects a logged-in user to be set on App before this is called.
        User user = App.getInstance().getCurrentUser();

        caserolaApi.getOrders(user.getEmail(), user.getToken())
                .enqueue(new Callback<ListOrdersResponse>() {
                    @Override
                    public void onResponse(Response<ListOrdersResponse> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            listener.onFinished(response.body());
                        } else {
                            // The ApiError is null when the error body cannot be converted.
                            listener.onError(getApiError(response.errorBody(), retrofit));
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        listener.onFailure(t);
                    }
                });
    }
}
