/*
 * Base for the interactors: it holds the API client they enqueue calls on and turns a failed
 * response's error body into an ApiError, logging the result.
 */
package com.solvebex.caserola.interactor;

import android.util.Log;

import androidx.annotation.Nullable;

import com.solvebex.caserola.api.ApiManager;
import com.solvebex.caserola.api.CaserolaApi;
import com.solvebex.caserola.models.response.ApiError;
import com.squareup.okhttp.ResponseBody;

import retrofit.Retrofit;

public class BaseInteractor {
    protected CaserolaApi caserolaApi;

    public BaseInteractor() {
        // Each instance gets its client from ApiManager once, at construction.
        caserolaApi = ApiManager.getApi();
    }

    @Nullable
    protected ApiError getApiError(ResponseBody errorBody, Retrofit retrofit) {
        ApiError apiError = null;
        // Any conversion exception has its stack trace printed and is then swallowed, so callers
        // receive null.
        try {
            apiError = (ApiError) retrofit.responseConverter(ApiError.class,
                    ApiError.class.getAnnotations()).convert(errorBody);
        } catch (Exception e) {
            e.printStackTrace();
        }

        printError(apiError);

        return apiError;
    }

    protected void printError(ApiError apiError) {
        // The tag is the runtime subclass name, such as "LoginInteractor", because getClass() is
        // used.
        Log.d(getClass().getSimpleName(), "onResponse: " + (apiError != null ? apiError
                .toString() : "unknown error"));
    }
}
