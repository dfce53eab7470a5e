/*
 * Wraps a single Order as data, which getData returns unchanged.
 */
package com.solvebex.caserola.models.response;

import com.solvebex.caserola.models.Order;

public class OrderResponse {
    private Order data;

    public Order getData() {
        return data;
    }
}
