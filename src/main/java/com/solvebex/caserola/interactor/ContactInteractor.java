/*
 * Posts the contact form fields to the server and relays the outcome to a
 * ContactFormResponseListener. No current user is read, so no credentials go with the request; the
 * map is handed to the API as given.
 */
package com.solvebex.caserola.interactor;

import com.solvebex.caserola.listener.ContactFormResponseListener;
import com.solvebex.caserola.models.response.ContactFormResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class ContactInteractor extends BaseInteractor {
    public void sendMessage(Map<String, String> contactParameters, final ContactFormResponseListener contactFormResponseListener) {
        caserolaApi.sendContactForm(contactParameters)
                .enqueue(new Callback<ContactFormResponse>() {
                    @Override
                    public void onResponse(Response<ContactFormResponse> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            contactFormResponseListener.onFinished(response.body());
                        } else {
                            // An error status arrives here with the parsed ApiError, or null if
                            // the body could not be converted.
                            contactFormResponseListener.onError(getApiError(response.errorBody(), retrofit));
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Network failures pass the Throwable on without logging it.
                        contactFormResponseListener.onFailure(t);
                    }
                });
    }
}
