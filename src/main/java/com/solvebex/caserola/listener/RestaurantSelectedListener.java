/*
 * Callback that is passed the long id of a selected restaurant.
 */
package com.solvebex.caserola.listener;

public interface RestaurantSelectedListener {
    void onRestaurantSelected(long id);
}
