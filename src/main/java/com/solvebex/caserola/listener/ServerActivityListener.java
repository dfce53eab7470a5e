/*
 * Three-outcome callback for a ServerActivityResponseModel, an ApiError or a Throwable, with
 * method names that carry a ServerActive suffix.
 */
package com.solvebex.caserola.listener;

import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.ServerActivityResponseModel;

public interface ServerActivityListener {
    void onFinishedServerActive(ServerActivityResponseModel model);
    void onErrorServerActive(ApiError error);
    void onFailureServerActive(Throwable error);
}
