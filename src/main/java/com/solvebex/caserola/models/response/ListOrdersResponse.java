/*
 * Wraps a list of Order as data; getData returns that list unchanged.
 */
package com.solvebex.caserola.models.response;

import com.solvebex.caserola.models.Order;

import java.util.List;

public class ListOrdersResponse {

        private List<Order> data;

        public List<Order> getData() {
                return data;
        }
}
