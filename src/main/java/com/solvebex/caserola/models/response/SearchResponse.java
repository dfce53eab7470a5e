/*
 * Wraps a list of Product as data, which getData returns unchanged.
 */
package com.solvebex.caserola.models.response;

import com.solvebex.caserola.models.Product;

import java.util.List;

public class SearchResponse {

    private List<Product> data;

    public List<Product> getData() {
        return data;
    }
}
