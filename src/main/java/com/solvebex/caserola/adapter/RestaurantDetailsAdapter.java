/*
 * Pages through a restaurant's sections, with one RestaurantDetailsListFragment per section titled
 * by the section name. setRestaurant must be called before the pager asks for pages; getCount
 * returns 0 while no restaurant is set, so no pages are requested.
 */
package com.solvebex.caserola.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solvebex.caserola.models.Restaurant;
import com.solvebex.caserola.ui.fragment.RestaurantDetailsListFragment;

public class RestaurantDetailsAdapter extends FragmentPagerAdapter {

    private Restaurant restaurant;
    private int position = 0;
    private int tab = 0;

    public RestaurantDetailsAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    public String getRestaurantName() {
        return restaurant.getName();
    }

    /**
     * Only the page whose index equals tab receives this position, and every other page starts at
     * 0. After setPosition(5, 2), page 2 gets 5 and page 0 gets 0.
     */
    public void setPosition(int position, int tab) {
        this.position = position;
        this.tab = tab;
    }

    @Override
    public Fragment getItem(int position) {
        return RestaurantDetailsListFragment.newInstance(restaurant, restaurant.getSections().get(position), position, tab == position ? this.position : 0);
    }

    @Override
    public int getCount() {
        return restaurant == null ? 0 : restaurant.getSections().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return restaurant.getSections().get(position).getName();
    }

}
