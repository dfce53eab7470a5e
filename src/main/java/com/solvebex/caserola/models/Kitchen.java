/*
 * Holds a cuisine's values: the constructor stores the id, name, description and restaurant list,
 * and the getters return them unchanged. The list is kept by reference, so the caller's later
 * changes to it are visible here.
 */
package com.solvebex.caserola.models;

import java.util.List;

/**
 * A kind of cuisine with the restaurants that serve it.
 */
public class Kitchen {
    private long id;
    private String name;
    private String description;
    private List<Restaurant> Restaurants;

    public Kitchen(long id, String name, String description, List<Restaurant> restaurants) {
        this.id = id;
        this.name = name;
        this.description = description;
        Restaurants = restaurants;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public List<Restaurant> getRestaurants() {
        return Restaurants;
    }
}
