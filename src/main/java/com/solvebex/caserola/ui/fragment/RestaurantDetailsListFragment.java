/*
 * Shows one menu section of a restaurant as a list of its subsections and keeps that list in step
 * with the shared cart. newInstance stores the restaurant, the section, a section number and a
 * scroll position in the arguments. onCreateView reads them back, builds the adapter and shows a
 * closed notice when the restaurant is missing or not open. While resumed the fragment is
 * registered as a cart listener, and each cart change makes the adapter rebuild and redraw its
 * rows.
 */
package com.solvebex.caserola.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.adapter.RestaurantDetailsListAdapter;
import com.solvebex.caserola.models.Cart;
import com.solvebex.caserola.models.Restaurant;
import com.solvebex.caserola.models.Section;
import com.solvebex.caserola.utils.CheckIfRestIsOpenedUtil;

import it.gmariotti.recyclerview.itemanimator.SlideInOutBottomItemAnimator;

public class RestaurantDetailsListFragment extends Fragment implements Cart.CartUpdateListener {
    /**
     * Argument keys shared by newInstance and onCreateView.
     */
    private static final String SECTION_NO = "Section_no";
    private static final String SECTION = "Section";
    private static final String RESTAURANT = "Restaurant";
    private static final String POSITION = "position";

    public static RestaurantDetailsListFragment newInstance(Restaurant restaurant, Section section, int sectionNo, int position) {
        RestaurantDetailsListFragment fragment = new RestaurantDetailsListFragment();
        Bundle args = new Bundle();
        args.putInt(SECTION_NO, sectionNo);
        args.putParcelable(SECTION, section);
        args.putParcelable(RESTAURANT, restaurant);
        args.putInt(POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.list) RecyclerView listView;
    @BindView(R.id.closed_tv) TextView closedTv;

    private int sectionNo;
    private Restaurant restaurant;
    private RestaurantDetailsListAdapter adapter;
    private CheckIfRestIsOpenedUtil checkIfRestIsOpenedUtil;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_restaurant_details, container, false);
        ButterKnife.bind(this, view);

        checkIfRestIsOpenedUtil = new CheckIfRestIsOpenedUtil();

        Section section = getArguments().getParcelable(SECTION);
        sectionNo = getArguments().getInt(SECTION_NO);
        restaurant = getArguments().getParcelable(RESTAURANT);
        listView.setLayoutManager(new LinearLayoutManager(container.getContext()));

        // Without a section no adapter is built and null is returned, so the fragment has no view;
        // onResume checks adapter for the same reason.
        if (section != null) {
            adapter = new RestaurantDetailsListAdapter(container.getContext(), restaurant, section.getSubsections());
            // The closed notice shows both when the restaurant argument is null and when
            // CheckIfRestIsOpenedUtil reports it closed.
            if (restaurant != null && checkIfRestIsOpenedUtil.isRestaurantOpened(restaurant)) closedTv.setVisibility(View.GONE);
            else closedTv.setVisibility(View.VISIBLE);

            listView.setAdapter(adapter);
            listView.setItemAnimator(new SlideInOutBottomItemAnimator(listView));
            int position = getArguments().getInt(POSITION);
            // The stored position is treated as one-based: a position of 3 scrolls to row index 2.
            listView.scrollToPosition(position - 1);

            return view;
        }
        return null;
    }

    @Override
    public void onCartUpdate() {
        // redoList rebuilds the adapter's rows before the full redraw.
        adapter.redoList();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with addListener in onResume so a paused fragment gets no cart updates.
        App.getCart().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added on every resume, since onPause removes it. Without a section there is no adapter
        // and no listener.
        if (adapter != null) {
            App.getCart().addListener(this);
            adapter.notifyDataSetChanged();
        }
    }

}
