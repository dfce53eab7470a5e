/*
 * Wraps a Token as data, which getData returns unchanged.
 */
package com.solvebex.caserola.models.response;

import com.solvebex.caserola.models.Token;

public class LoginResponse {

    private Token data;

    public Token getData() {
        return data;
    }
}
