/*
 * Lists restaurants for the home-screen coordinates held by App and opens DetailsActivity for the
 * one the user picks. Each resume and each swipe-to-refresh asks GetRestaurantsInteractor for the
 * list. The answer arrives in onFinised, onError or onFailure, and all three stop the refresh
 * spinner. Only restaurants with a schedule are shown. When the fragment was created with a
 * deep-link slug in its arguments, the first successful load also opens the restaurant whose slug
 * matches it.
 */
package com.solvebex.caserola.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.adapter.RestaurantsListAdapter;
import com.solvebex.caserola.interactor.GetRestaurantsInteractor;
import com.solvebex.caserola.listener.OnGetRestaurantListFinishedListener;
import com.solvebex.caserola.listener.RestaurantSelectedListener;
import com.solvebex.caserola.models.Restaurant;
import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.RestaurantListReponse;
import com.solvebex.caserola.ui.activity.DetailsActivity;
import com.solvebex.caserola.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class RestaurantsFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener,
        RestaurantSelectedListener,
        OnGetRestaurantListFinishedListener {

    /**
     * Argument key for a restaurant slug to open automatically once the list loads.
     */
    public static final String DEEPLINK_RESTAURANT_NAME = "deeplink_restaurant_name";
    public static RestaurantsFragment newInstance() {
        RestaurantsFragment fragment = new RestaurantsFragment();
        return fragment;
    }

    /**
     * The bundle may carry DEEPLINK_RESTAURANT_NAME; no other key is read here.
     */
    public static RestaurantsFragment newInstance(Bundle bundle) {
        RestaurantsFragment fragment = new RestaurantsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reused across loads: it is cleared and refilled on each successful response, and the adapter
     * is given this same list.
     */
    private ArrayList<Restaurant> restaurantArrayList = new ArrayList<>();

    @BindView(R.id.restaurantsList) RecyclerView restaurantsRecyclerView;
    @BindView(R.id.refreshList) SwipeRefreshLayout refreshLayout;
    private RestaurantsListAdapter adapter;

    private GetRestaurantsInteractor getRestaurantsInteractor;
    /**
     * Starts empty, meaning no deep link, and is reset to empty once the link has been followed so
     * later loads do not open it again.
     */
    private String deeplinkRestaurantName = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per fragment instance, so the adapter and interactor outlive view
        // recreation and are reattached in onCreateView.
        adapter = new RestaurantsListAdapter(getContext(), this);
        getRestaurantsInteractor = new GetRestaurantsInteractor();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurants, container, false);
        ButterKnife.bind(this, view);

        refreshLayout.setOnRefreshListener(this);
        restaurantsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        restaurantsRecyclerView.setAdapter(adapter);

        if(getArguments() != null){
            deeplinkRestaurantName = getArguments().getString(DEEPLINK_RESTAURANT_NAME);
        }

        return view;
    }

    /**
     * Used on resume; it shows the spinner first because, unlike a swipe, resuming does not start
     * it.
     */
    private void getRestaurants() {
        showProgress();
        getRestaurantsInteractor.getRestaurants(App.getInstance().getHomeScreenAddressLatCoord(),
                App.getInstance().getHomeScreenAddressLonCoord(),
                this);
    }

    public void showProgress() {
        // Posting to the layout's queue defers the change until the view can handle it;
        // dismissSwipeRefresh does the same.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    public void setRestaurants(List<Restaurant> restaurantList) {
        if (adapter != null) {
            adapter.setRestaurants(restaurantList);
            adapter.notifyDataSetChanged();
        }
    }

    public void showNetworkError() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setMessage(R.string.network_connection_error).setCancelable(true).create().show();
    }

    public void dismissSwipeRefresh() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // No showProgress here, since SwipeRefreshLayout already shows its spinner for a user
        // swipe.
        getRestaurantsInteractor.getRestaurants(App.getInstance().getHomeScreenAddressLatCoord(),
                App.getInstance().getHomeScreenAddressLonCoord(),
                this);
    }

    @Override
    public void onRestaurantSelected(long restaurantId) {
        Intent intent = new Intent(getActivity(), DetailsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Type 0 and the restaurant id are the extras DetailsActivity receives.
        intent.putExtra("type", 0);
        intent.putExtra(Constants.RESTAURANT_ID, restaurantId);
        startActivity(intent);
    }

    @Override
    public void onFinised(RestaurantListReponse mResponse) {
        dismissSwipeRefresh();

        restaurantArrayList.clear();
        // Restaurants without a schedule are left out of the shown list.
        for (Restaurant rest : mResponse.getData()) {
            if (rest.getSchedule() != null) restaurantArrayList.add(rest);
        }

        setRestaurants(restaurantArrayList);


        if (!deeplinkRestaurantName.isEmpty()) {
            // The match is looked up in the full response, so a restaurant without a schedule can
            // still be opened by its slug. For example, with slug "x" in the arguments, the first
            // load opens "x" and clears the slug, so a later refresh only reloads the list.
            for (Restaurant restaurant : mResponse.getData()) {
                if (deeplinkRestaurantName.equals(restaurant.getSlug())) {
                    deeplinkRestaurantName = "";
                    onRestaurantSelected(restaurant.getId());
                }
            }
        }
    }

    @Override
    public void onError(ApiError apiError) {
        dismissSwipeRefresh();
        showNetworkError();
    }

    @Override
    public void onFailure(Throwable throwable) {
        dismissSwipeRefresh();
        showNetworkError();
    }

    @Override
    public void onResume() {
        // The list is fetched on every resume, so returning from DetailsActivity reloads it.
        super.onResume();
        getRestaurants();
    }
}
