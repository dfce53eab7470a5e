/*
 * Wraps a single User as data, which getData returns unchanged.
 */
package com.solvebex.caserola.models.response;

import com.solvebex.caserola.models.User;

public class DeleteAddressResponse {

    private User data;

    public User getData() {
        return data;
    }
}
