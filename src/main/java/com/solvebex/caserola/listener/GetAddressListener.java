/*
 * Callback for an address lookup that receives an AddressResponse, an ApiError or a Throwable, one
 * per method.
 */
package com.solvebex.caserola.listener;

import com.solvebex.caserola.models.response.AddressResponse;
import com.solvebex.caserola.models.response.ApiError;

public interface GetAddressListener {
    void onFinished(AddressResponse model);

    void onError(ApiError error);

    void onFailure(Throwable error);
}
