/*
 * Callback for kitchen data that receives a KitchenResponse, an ApiError or a Throwable, each
 * through its own method.
 */
package com.solvebex.caserola.listener;

import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.KitchenResponse;

public interface OnGetKitchenFinishedListener {
    void onError(ApiError error);

    void onFailure(Throwable throwable);

    void onFinished(KitchenResponse response);
}
