/*
 * Sends a username and password to the server to log in and reports through an OnLoginListener. A
 * success, or an error status without a body, counts as finished; an error with a body goes to
 * onError, and a network failure to onFailure.
 */
package com.solvebex.caserola.interactor;

import android.util.Log;

import com.solvebex.caserola.listener.OnLoginListener;
import com.solvebex.caserola.models.response.LoginResponse;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class LoginInteractor extends BaseInteractor {

    public void performLogin(String username, String password, final OnLoginListener onLoginListener) {

        Call<LoginResponse> call = caserolaApi.getToken(username, password);
        Log.i(getClass().getSimpleName(), "performLogin: ");
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Response<LoginResponse> response, Retrofit retrofit) {
                // Traced: a 401 carrying an error body goes to onError; a failed status with no
                // error body reaches onFinished with body(), null in that case; a null response
                // triggers no callback.
                if (response == null || response.isSuccess() || response.errorBody() == null) {
                    if (response != null) {
                        onLoginListener.onFinished(response.body());
                    }
                } else {
                    onLoginListener.onError(getApiError(response.errorBody(), retrofit));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // The listener is told first and the stack trace printed after.
                onLoginListener.onFailure(t);
                t.printStackTrace();
            }
        });
    }
}
