/*
 * Callback for saving an address that receives a SaveAddressResponse, an ApiError or a Throwable,
 * each through its own method.
 */
package com.solvebex.caserola.listener;

import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.SaveAddressResponse;

public interface SaveAddressListener {
    void onFinished(SaveAddressResponse model);

    void onError(ApiError error);

    void onFailure(Throwable error);
}
