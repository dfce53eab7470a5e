/*
 * Callback for a password reset that receives a ResetPasswordResponse, an ApiError or a Throwable,
 * each through its own method.
 */
package com.solvebex.caserola.listener;

import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.ResetPasswordResponse;

public interface ResetPasswordListener {
    void onFinished(ResetPasswordResponse model);

    void onError(ApiError error);

    void onFailure(Throwable error);
}
