/*
 * Callback for user details that receives a UserDetailsResponse, an ApiError or a Throwable, each
 * through its own method.
 */
package com.solvebex.caserola.listener;

import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.UserDetailsResponse;

public interface GetUserDetailsListener {
    void onFinished(UserDetailsResponse model);

    void onError(ApiError error);

    void onFailure(Throwable error);
}
