/*
 * Wraps an Address as data. The field is public, so it can be set directly.
 */
package com.solvebex.caserola.models.response;

import com.solvebex.caserola.models.Address;

public class EditAddressResponse {

    public Address data;

    public Address getData() {
        return data;
    }
}
