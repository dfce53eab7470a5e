/*
 * Creates the CaserolaApi proxy once, when the class is initialized, and hands that same instance
 * to every caller.
 */
package com.solvebex.caserola.api;

import com.solvebex.caserola.adapter.RestApiAdapter;

public class ApiManager {
    private static final CaserolaApi CASEROLA_API = RestApiAdapter.getInstance().create(CaserolaApi.class);

    public static CaserolaApi getApi() {
        return CASEROLA_API;
    }
}
