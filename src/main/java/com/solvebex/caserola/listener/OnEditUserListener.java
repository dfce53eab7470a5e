/*
 * Callback for a user edit that receives an EditUserResponse, an ApiError or a Throwable, one per
 * method.
 */
package com.solvebex.caserola.listener;

import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.EditUserResponse;

public interface OnEditUserListener {
    void onFinished(EditUserResponse model);

    void onError(ApiError error);

    void onFailure(Throwable error);
}
