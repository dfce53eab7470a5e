/*
 * Callback for the order list that receives a ListOrdersResponse, an ApiError or a Throwable, one
 * per method.
 */
package com.solvebex.caserola.listener;

import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.ListOrdersResponse;

public interface ListOrderListener {
    void onFinished(ListOrdersResponse model);

    void onError(ApiError error);

    void onFailure(Throwable error);
}
