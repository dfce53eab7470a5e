/*
 * Creates a new account from the given form fields and reports through an OnRegisterListener. No
 * current user is read, so no credentials go with the request.
 */
package com.solvebex.caserola.interactor;

import com.solvebex.caserola.listener.OnRegisterListener;
import com.solvebex.caserola.models.response.RegisterResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class RegisterInteractor extends BaseInteractor {
    public void register(Map<String, String> newAccountFields, final OnRegisterListener listener) {
        caserolaApi.register(newAccountFields)
                .enqueue(new Callback<RegisterResponse>() {
                    @Override
                    public void onResponse(Response<RegisterResponse> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            listener.onFinished(response.body());
                        } else {
                            // An error status arrives with the parsed ApiError, or null if the
                            // body could not be converted.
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
