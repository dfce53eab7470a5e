/*
 * Callback for an order that receives an OrderResponse, an ApiError or a Throwable, one per
 * method.
 */
package com.solvebex.caserola.listener;

import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.OrderResponse;

public interface OnOrderResponseListener {
    void onFinished(OrderResponse response);

    void onError(ApiError error);

    void onFailure(Throwable error);
}
