/*
 * Updates the address identified by addressId with the fields in addressData and relays the
 * outcome to an EditAddressListener. The current user's email and token authenticate the request;
 * without a current user the method returns and no callback fires.
 */
package com.solvebex.caserola.interactor;

import com.solvebex.caserola.App;
import com.solvebex.caserola.listener.EditAddressListener;
import com.solvebex.caserola.models.User;
import com.solvebex.caserola.models.response.EditAddressResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class EditAddressInteractor extends BaseInteractor {

    public void editAddress(int addressId, Map<String, String> addressData, final EditAddressListener listener) {
        User user = App.getInstance().getCurrentUser();
        // TODO deal with user == null
        if (user == null) {
            return;
        }

        // Arguments go in the order email, token, address id, then the field map.
        caserolaApi.editAddress(user.getEmail(),
                user.getToken(),
                addressId,
                addressData)
                .enqueue(new Callback<EditAddressResponse>() {
                    @Override
                    public void onResponse(Response<EditAddressResponse> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            listener.onFinished(response.body());
                        } else {
                            // The ApiError is null when the error body cannot be converted.
                            listener.onError(getApiError(response.errorBody(), retrofit));
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // The failure is printed and then forwarded with its Throwable.
                        t.printStackTrace();
                        listener.onFailure(t);
                    }
                });
    }
}
