/*
 * Extends the standard cookie manager so every response's cookies are stored as usual. When a
 * Set-Cookie header carries the session cookie, it also logs a debug line; nothing else changes.
 */
package com.solvebex.caserola;

import android.util.Log;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class CustomCookieManager extends CookieManager {
    public static final String SET_COOKIE_KEY = "set-cookie";
    public static final String SESSION_KEY = "pseudomonarchia-generator";

    public CustomCookieManager(CookieStore store, CookiePolicy cookiePolicy) {
        super(store, cookiePolicy);
    }

    @Override
    public void put(URI uri, Map<String, List<String>> responseHeaders) throws IOException {
        super.put(uri, responseHeaders);
        // The lookup uses the exact lowercase key. Each header value is split on ";" and a segment
        // matches only if it begins with SESSION_KEY and contains "=". For "NAME=v; Path=/" the
        // segments are "NAME=v" and " Path=/", the second with a leading space. The return stops
        // the scan at the first match; storage has already happened in super.put.
        if (responseHeaders != null) {
            if (responseHeaders.get(SET_COOKIE_KEY) != null) {
                for (String headerValue : responseHeaders.get(SET_COOKIE_KEY)) {
                    if (headerValue != null) {
                        for (String cookie : headerValue.split(";")) {
                            if (cookie.startsWith(SESSION_KEY) && cookie.contains("=")) {
                                Log.d(this.toString(), "Session cookie received");
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
