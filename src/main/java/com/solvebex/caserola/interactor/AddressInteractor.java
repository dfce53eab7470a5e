/*
 * Fetches the current user's saved addresses from the server and reports the outcome
 * asynchronously through a GetAddressListener. The logged-in user held by App supplies the email
 * and token that authenticate the request, which goes out on the shared client from
 * BaseInteractor.
 */
package com.solvebex.caserola.interactor;

import com.solvebex.caserola.App;
import com.solvebex.caserola.listener.GetAddressListener;
import com.solvebex.caserola.models.User;
import com.solvebex.caserola.models.response.AddressResponse;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AddressInteractor extends BaseInteractor {
    public void getAddress(final GetAddressListener listener) {
        User user = App.getInstance().getCurrentUser();
        // With no current user the method returns before any request is made, so the listener gets
        // no callback at all.
        if (user == null) {
            // TODO: deal with this
            return;
        }

        caserolaApi.getAddress(user.getEmail(), user.getToken())
                .enqueue(new Callback<AddressResponse>() {
                    @Override
                    public void onResponse(Response<AddressResponse> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            listener.onFinished(response.body());
                        } else {
                            // A non-success status goes to onError with the parsed ApiError, which
                            // is null when the error body cannot be converted.
                            listener.onError(getApiError(response.errorBody(), retrofit));
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        t.printStackTrace();
                        listener.onFailure(t);
                    }
                });
    }
}
