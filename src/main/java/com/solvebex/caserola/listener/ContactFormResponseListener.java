/*
 * Callback for a contact form that receives a ContactFormResponse, an ApiError or a Throwable,
 * each through its own method.
 */
package com.solvebex.caserola.listener;

import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.ContactFormResponse;

public interface ContactFormResponseListener {
    void onFinished(ContactFormResponse model);

    void onError(ApiError apiError);

    void onFailure(Throwable throwable);
}
