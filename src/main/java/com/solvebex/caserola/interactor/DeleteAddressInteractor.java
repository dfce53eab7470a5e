/*
 * Deletes one address of a user on the server and reports through the nested
 * DeleteAddressListener. A current user must exist for the request to be sent, although only
 * userId and addressId go into the call.
 */
package com.solvebex.caserola.interactor;

import com.solvebex.caserola.App;
import com.solvebex.caserola.models.User;
import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.DeleteAddressResponse;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class DeleteAddressInteractor extends BaseInteractor {
    public void removeAddress(long userId, int addressId, final DeleteAddressListener listener) {
        User user = App.getInstance().getCurrentUser();
        // Returning here means the listener receives no callback.
        if (user == null) {
            // TODO: deal with this
            return;
        }

        caserolaApi.deleteAddress(userId, addressId)
                .enqueue(new Callback<DeleteAddressResponse>() {
                    @Override
                    public void onResponse(Response<DeleteAddressResponse> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            listener.onFinished(response.body());
                        } else {
                            // The ApiError is null when the error body cannot be converted.
                            listener.onError(getApiError(response.errorBody(), retrofit));
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        t.printStackTrace();
                        // The Throwable stops here: only its stack trace is printed, and the
                        // listener gets a notice without it.
                        listener.onFailure();
                    }
                });
    }

    /**
     * Callback contract for removeAddress; unlike the other listeners used here, onFailure carries
     * no Throwable.
     */
    public interface DeleteAddressListener {
        void onFinished(DeleteAddressResponse response);

        void onError(ApiError apiError);

        void onFailure();
    }
}
