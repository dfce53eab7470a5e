/*
 * Sends a password change for the account with the given id, authenticated by the current user's
 * email and token, and reports through a ChangePasswordListener. Success hands over the parsed
 * body, an error status the ApiError from BaseInteractor, and a network failure the Throwable.
 */
package com.solvebex.caserola.interactor;

import com.solvebex.caserola.App;
import com.solvebex.caserola.listener.ChangePasswordListener;
import com.solvebex.caserola.models.User;
import com.solvebex.caserola.models.response.ChangePasswordResponse;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ChangePasswordInteractor extends BaseInteractor {
    public void changePassword(long id, String oldPassword, String newPassword, final ChangePasswordListener onChangePassword) {
        // Expects a current user to be set; its email and token are read before the call is
        // queued.
        User user = App.getInstance().getCurrentUser();
        // TODO add error handling if user no longer exists
        caserolaApi.changePassword(id, user.getEmail(), user.getToken(),
                newPassword,
                oldPassword)
                .enqueue(new Callback<ChangePasswordResponse>() {
                    @Override
                    public void onResponse(Response<ChangePasswordResponse> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            onChangePassword.onFinished(response.body());
                        } else {
                            // getApiError returns null when the error body cannot be converted, so
                            // onError must accept null.
                            onChangePassword.onError(getApiError(response.errorBody(), retrofit));
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        onChangePassword.onFailure(t);
                    }
                });
    }
}
