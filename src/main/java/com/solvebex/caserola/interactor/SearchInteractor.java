package com.solvebex.caserola.interactor;

import com.solvebex.caserola.listener.OnSearchResultsListener;
import com.solvebex.caserola.models.response.SearchResponse;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Runs a text search and needs no logged-in user.
 */
public class SearchInteractor extends BaseInteractor {

    public void performSearch(String query, final OnSearchResultsListener searchResultsListener) {
        // An empty query sends no request and calls no listener. A null query throws here.
        if (query.isEmpty()) {
            // TODO add error handling
            return;
        }

        caserolaApi.performSearch(query).enqueue(new Callback<SearchResponse>() {
            @Override
            public void onResponse(Response<SearchResponse> response, Retrofit retrofit) {
                // Every HTTP response, error statuses included, goes to onFinished with
                // response.body(), which is null for an error status.
                searchResultsListener.onFinished(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
                // The listener has no error path: a failure reads as an answer with no body.
                searchResultsListener.onFinished(null);
            }
        });
    }
}
