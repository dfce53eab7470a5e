/*
 * Wraps a LoginData as data, which getData returns unchanged.
 */
package com.solvebex.caserola.models.response;

import com.solvebex.caserola.models.LoginData;

public class RegisterResponse {

    private LoginData data;

    public LoginData getData() {
        return data;
    }
}
