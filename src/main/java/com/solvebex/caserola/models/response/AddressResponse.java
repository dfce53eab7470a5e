/*
 * Wraps a list of Address as data, which getData returns unchanged.
 */
package com.solvebex.caserola.models.response;

import com.solvebex.caserola.models.Address;

import java.util.List;

public class AddressResponse {

    private List<Address> data;

    public List<Address> getData() {
        return data;
    }
}
