/*
 * Asks the server to reset the password for the given email and reports through a
 * ResetPasswordListener. No current user is read and no token is sent.
 */
package com.solvebex.caserola.interactor;

import com.solvebex.caserola.listener.ResetPasswordListener;
import com.solvebex.caserola.models.response.ResetPasswordResponse;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ResetPasswordInteractor extends BaseInteractor {
    public void resetPassword(String email, final ResetPasswordListener listener) {
        caserolaApi.resetPassword(email)
                .enqueue(new Callback<ResetPasswordResponse>() {
                    @Override
                    public void onResponse(Response<ResetPasswordResponse> response, Retrofit retrofit) {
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
