/*
 * Exchanges a Facebook access token for a login with the server and reports through an
 * OnLoginListener. The outcome rules match LoginInteractor: a success, or an error status without
 * a body, counts as finished, and an error with a body goes to onError.
 */
package com.solvebex.caserola.interactor;

import android.util.Log;

import com.solvebex.caserola.listener.OnLoginListener;
import com.solvebex.caserola.models.response.LoginResponse;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class FbLoginInteractor extends BaseInteractor {

    public void performFbLogin(String accessToken, final OnLoginListener onLoginListener) {
        Call<LoginResponse> call = caserolaApi.getTokenWithFb(accessToken);

        Log.i(getClass().getSimpleName(), "performLogin: ");
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Response<LoginResponse> response, Retrofit retrofit) {
                // Traced: a 401 carrying an error body goes to onError; a failed status with no
                // error body reaches onFinished with body(), which is null then; a null response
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
