/*
 * Callback for an address edit that receives an EditAddressResponse, an ApiError or a Throwable,
 * each through its own method.
 */
package com.solvebex.caserola.listener;

import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.EditAddressResponse;

public interface EditAddressListener {
    void onFinished(EditAddressResponse model);

    void onError(ApiError error);

    void onFailure(Throwable error);
}
