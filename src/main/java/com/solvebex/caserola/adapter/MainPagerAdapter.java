/*
 * Supplies the two tabs of the main screen, restaurants and specifics. getItem creates the
 * fragment for each position and passes the optional deeplink bundle to the restaurants page only.
 * getPageTitle returns the matching string resource. getCount fixes the tab count at two, matching
 * the two position constants.
 */
package com.solvebex.caserola.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solvebex.caserola.R;
import com.solvebex.caserola.ui.fragment.RestaurantsFragment;
import com.solvebex.caserola.ui.fragment.SpecificsFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    public static final int RESTAURANTS = 0;
    public static final int SPECIFICS = 1;

    /**
     * Null when the screen was not opened with a bundle; the restaurants page is then built
     * without arguments.
     */
    private Bundle isFromDeeplinkBundle = null;

    private Context context;

    public MainPagerAdapter(FragmentManager fm, Context context, @Nullable Bundle bundle) {
        super(fm);
        this.context = context;
        isFromDeeplinkBundle = bundle;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case RESTAURANTS:
                if (isFromDeeplinkBundle == null){
                    return RestaurantsFragment.newInstance();
                } else {
                    return RestaurantsFragment.newInstance(isFromDeeplinkBundle);
                }
            case SPECIFICS:
                return SpecificsFragment.newInstance();
        }

        // Positions other than 0 and 1 yield null; getCount keeps the pager from requesting them.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case RESTAURANTS:
                return context.getString(R.string.fragment_restaurants);
            case SPECIFICS:
                return context.getString(R.string.fragment_specifics);
        }

        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

}
