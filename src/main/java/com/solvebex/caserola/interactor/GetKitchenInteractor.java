/*
 * Loads the list of kitchens from the server, with no credentials, and reports through an
 * OnGetKitchenFinishedListener.
 */
package com.solvebex.caserola.interactor;

import android.util.Log;

import com.solvebex.caserola.listener.OnGetKitchenFinishedListener;
import com.solvebex.caserola.models.response.KitchenResponse;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class GetKitchenInteractor extends BaseInteractor {

    public void getKitchens(final OnGetKitchenFinishedListener onGetListener) {
        Call<KitchenResponse>call = caserolaApi.listKitchens();
        call.enqueue(new Callback<KitchenResponse>() {
            @Override
            public void onResponse(Response<KitchenResponse> response, Retrofit retrofit) {
                // Success passes the body; an error status passes the ApiError, null if the body
                // could not be converted.
                if (response.isSuccess()){
                    onGetListener.onFinished(response.body());
                }else {
                    onGetListener.onError(getApiError(response.errorBody(), retrofit));
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // The listener is notified before the failure is printed and logged under the tag
                // "api".
                onGetListener.onFailure(t);
                t.printStackTrace();
                Log.e("api", "failzor, lol");
            }
        });
    }
}
