/*
 * Callback for a login attempt that receives a LoginResponse, an ApiError or a Throwable, one per
 * method.
 */
package com.solvebex.caserola.listener;

import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.LoginResponse;

public interface OnLoginListener {
    void onFinished(LoginResponse response);

    void onError(ApiError error);

    void onFailure(Throwable error);
}
