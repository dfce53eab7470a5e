/*
 * Callback that receives a StreetSearchResponse or, through onError, a Throwable.
 */
package com.solvebex.caserola.listener;

import com.solvebex.caserola.models.response.StreetSearchResponse;

public interface OnStreetSearchListener {
    void onFinished(StreetSearchResponse response);
    void onError(Throwable error);
}
