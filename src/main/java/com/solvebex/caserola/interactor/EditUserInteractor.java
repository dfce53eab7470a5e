/*
 * Sends changed profile fields for the user with the given id and reports through an
 * OnEditUserListener. The map holds the values to change, typed Object so values that are not
 * strings can pass, while the logged-in user's email and token authenticate the request.
 */
package com.solvebex.caserola.interactor;

import com.solvebex.caserola.App;
import com.solvebex.caserola.listener.OnEditUserListener;
import com.solvebex.caserola.models.User;
import com.solvebex.caserola.models.response.EditUserResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class EditUserInteractor extends BaseInteractor {

    public void editUser(long id, Map<String, Object> user, final OnEditUserListener listener) {

        // Expects a current user to be set on App; its credentials are read before the call is
        // queued.
        User loginUser = App.getInstance().getCurrentUser();
        caserolaApi.editUser(id,
                loginUser.getEmail(),
                loginUser.getToken(),
                user)
                .enqueue(new Callback<EditUserResponse>() {
                    @Override
                    public void onResponse(Response<EditUserResponse> response, Retrofit retrofit) {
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
