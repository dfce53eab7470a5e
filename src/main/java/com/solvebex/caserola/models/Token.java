/*
 * Carries one appToken string, exposed only through getAppToken.
 */
package com.solvebex.caserola.models;

public class Token {

    private String appToken;

    public String getAppToken() {
        return appToken;
    }

}
