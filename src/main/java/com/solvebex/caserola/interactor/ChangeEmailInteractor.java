/*
 * Asks the server to change the account email from oldEmail to newEmail for the given user id and
 * reports through a ChangeEmailListener. The current user's stored email and token authenticate
 * the call, separately from the two email arguments. Success passes the body, an error status the
 * ApiError, and a network failure the Throwable.
 */
package com.solvebex.caserola.interactor;

import com.solvebex.caserola.App;
import com.solvebex.caserola.listener.ChangeEmailListener;
import com.solvebex.caserola.models.User;
import com.solvebex.caserola.models.response.ChangeEmailResponse;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ChangeEmailInteractor extends BaseInteractor {

    public void onChangeEmail(long userId, String oldEmail, String newEmail, final ChangeEmailListener listener) {
        // Expects a current user to be set; its credentials are read here, before the request is
        // queued.
        User user = App.getInstance().getCurrentUser();
        // TODO add error handling if user no longer exists

        caserolaApi.changeEmail(userId,
                user.getEmail(),
                user.getToken(),
                oldEmail,
                newEmail)
                .enqueue(new Callback<ChangeEmailResponse>() {
                    @Override
                    public void onResponse(Response<ChangeEmailResponse> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            listener.onFinished(response.body());
                        } else {
                            // The ApiError passed on is null if the error body could not be
                            // converted.
                            listener.onError(getApiError(response.errorBody(), retrofit));
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // The Throwable is forwarded without being logged here.
                        listener.onFailure(t);
                    }
                });
    }
}
