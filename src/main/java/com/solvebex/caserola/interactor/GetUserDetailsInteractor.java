/*
 * Fetches the current user's profile details, authenticated by that user's email and token, and
 * reports through a GetUserDetailsListener. Parsed bodies, ApiErrors and network Throwables each
 * go to their own listener method.
 */
package com.solvebex.caserola.interactor;

import com.solvebex.caserola.App;
import com.solvebex.caserola.listener.GetUserDetailsListener;
import com.solvebex.caserola.models.User;
import com.solvebex.caserola.models.response.UserDetailsResponse;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class GetUserDetailsInteractor extends BaseInteractor {

    public void getUserDetails(final GetUserDetailsListener listener) {
        // Expects a logged-in user to be set on App before this is called.
        User user = App.getInstance().getCurrentUser();

        caserolaApi.getUserDetails(user.getEmail(), user.getToken())
                .enqueue(new Callback<UserDetailsResponse>() {
                    @Override
                    public void onResponse(Response<UserDetailsResponse> response, Retrofit retrofit) {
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
