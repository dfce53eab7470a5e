/*
 * Callback for a password change that receives a ChangePasswordResponse, an ApiError or a
 * Throwable, each through its own method.
 */
package com.solvebex.caserola.listener;

import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.ChangePasswordResponse;

public interface ChangePasswordListener {
    void onFinished(ChangePasswordResponse model);

    void onError(ApiError error);

    void onFailure(Throwable error);
}
