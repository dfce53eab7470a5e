/*
 * Single-method callback that receives a SearchResponse; it declares no error path.
 */
package com.solvebex.caserola.listener;

import com.solvebex.caserola.models.response.SearchResponse;

public interface OnSearchResultsListener {
    void onFinished(SearchResponse response);

}
