/*
 * Callback for registration that receives a RegisterResponse, an ApiError or a Throwable, one per
 * method.
 */
package com.solvebex.caserola.listener;

import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.RegisterResponse;

public interface OnRegisterListener {
    void onFinished(RegisterResponse response);

    void onError(ApiError error);

    void onFailure(Throwable error);
}
