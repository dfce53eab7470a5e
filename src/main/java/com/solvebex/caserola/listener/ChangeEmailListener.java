/*
 * Callback for an email change that receives a ChangeEmailResponse, an ApiError or a Throwable,
 * each through its own method.
 */
package com.solvebex.caserola.listener;

import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.ChangeEmailResponse;

public interface ChangeEmailListener {
    void onFinished(ChangeEmailResponse model);

    void onError(ApiError error);

    void onFailure(Throwable error);
}
