package com.solvebex.caserola.adapter;

import com.solvebex.caserola.CustomCookieManager;
import com.solvebex.caserola.utils.Constants;
import com.squareup.okhttp.OkHttpClient;

import java.net.CookiePolicy;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Builds the one Retrofit instance of the app. The base URL is the system property
 * caserola.api.url, or Constants.URL when it is not set.
 */
public class RestApiAdapter {
    private static Retrofit retrofit;

    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient();
            client.setCookieHandler(new CustomCookieManager(null, CookiePolicy.ACCEPT_ALL));
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("caserola.api.url", Constants.URL))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
