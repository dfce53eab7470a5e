/*
 * Saves a set of address fields for the user with the given id and reports through a
 * SaveAddressListener. No current user is read, so only the id and the field map go to the server.
 */
package com.solvebex.caserola.interactor;

import com.solvebex.caserola.listener.SaveAddressListener;
import com.solvebex.caserola.models.response.SaveAddressResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class SaveAddressInteractor extends BaseInteractor {

    public void saveAddress(long id, Map<String, String> addressFields,
                            final SaveAddressListener listener) {
        caserolaApi.saveAddress(id, addressFields)
                .enqueue(new Callback<SaveAddressResponse>() {
                    @Override
                    public void onResponse(Response<SaveAddressResponse> response, Retrofit retrofit) {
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
