/*
 * Orders restaurants so that those open now come before closed ones. It uses a
 * CheckIfRestIsOpenedUtil whose time is fixed when the comparator is built.
 */
package com.solvebex.caserola.utils;

import com.solvebex.caserola.models.Restaurant;

import java.util.Comparator;

public class RestaurantListSort implements Comparator<Restaurant> {

    private CheckIfRestIsOpenedUtil checkIfRestIsOpenedUtil;

    public RestaurantListSort() {
        this.checkIfRestIsOpenedUtil = new CheckIfRestIsOpenedUtil();
    }

    @Override
    public int compare(Restaurant o1, Restaurant o2) {
        // Two open or two closed restaurants compare equal, so a stable sort keeps their given
        // order.
        if(checkIfRestIsOpenedUtil.isRestaurantOpened(o1) && checkIfRestIsOpenedUtil.isRestaurantOpened(o2)) {
            return 0;
        } else if(checkIfRestIsOpenedUtil.isRestaurantOpened(o1) && !checkIfRestIsOpenedUtil.isRestaurantOpened(o2)) {
            return -1;
        } else if(!checkIfRestIsOpenedUtil.isRestaurantOpened(o1) && checkIfRestIsOpenedUtil.isRestaurantOpened(o2)) {
            return 1;
        } else {
            return 0;
        }
    }
}
