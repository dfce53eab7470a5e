/*
 * Wraps a list of Restaurant as data; getData returns that list unchanged.
 */
package com.solvebex.caserola.models.response;

import com.solvebex.caserola.models.Restaurant;

import java.util.List;

public class RestaurantListReponse {

    private List<Restaurant> data;

    public List<Restaurant> getData() {
        return data;
    }
}
