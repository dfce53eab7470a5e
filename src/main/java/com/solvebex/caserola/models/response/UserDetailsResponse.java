/*
 * Wraps a single User as data; the explicit constructor does nothing.
 */
package com.solvebex.caserola.models.response;

import com.solvebex.caserola.models.User;

public class UserDetailsResponse {

    private User data;

    public UserDetailsResponse() {

    }

    public User getData() {
        return data;
    }
}
