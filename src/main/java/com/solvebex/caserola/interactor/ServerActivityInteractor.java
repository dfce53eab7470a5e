/*
 * Queries the server-activity endpoint and reports through a ServerActivityListener, whose three
 * methods carry a ServerActive suffix. No user is read and no credentials are sent.
 */
package com.solvebex.caserola.interactor;

import android.util.Log;

import com.solvebex.caserola.listener.ServerActivityListener;
import com.solvebex.caserola.models.response.ServerActivityResponseModel;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ServerActivityInteractor extends BaseInteractor {
    public void getServerActivity(final ServerActivityListener listener) {
        // A fresh call is enqueued on each invocation, and nothing is cached between them.
        caserolaApi.getServerActive().enqueue(new Callback<ServerActivityResponseModel>() {
            @Override
            public void onResponse(Response<ServerActivityResponseModel> response, Retrofit retrofit) {
                // Success goes to onFinishedServerActive, and a server error to
                // onErrorServerActive with the parsed ApiError or null, and a transport failure to
                // onFailureServerActive.
                if (response.isSuccess()) {
                    listener.onFinishedServerActive(response.body());
                } else {
                    listener.onErrorServerActive(getApiError(response.errorBody(), retrofit));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Only a fixed message is logged; the Throwable itself is not printed here and
                // goes to the listener.
                Log.e("GetServerActivity", "Fail");
                listener.onFailureServerActive(t);
            }
        });
    }
}
