/*
 * Wraps one Restaurant as data, which getData returns unchanged.
 */
package com.solvebex.caserola.models.response;

import com.solvebex.caserola.models.Restaurant;

public class RestaurantDetailsResponse {
    private Restaurant data;

    public Restaurant getData() {
        return data;
    }
}
