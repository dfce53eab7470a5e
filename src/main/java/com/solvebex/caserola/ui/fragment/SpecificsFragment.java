/*
 * Lists kitchens, each expandable to its restaurants, and opens a restaurant's menu on tap.
 * onCreateView builds the adapter, puts it on the list and starts the kitchen request. The answer
 * to that request replaces the adapter's data and refreshes the list. An error answer and a failed
 * request show the same cancelable dialog.
 */
package com.solvebex.caserola.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.solvebex.caserola.R;
import com.solvebex.caserola.adapter.SpecificsAdapter;
import com.solvebex.caserola.interactor.GetKitchenInteractor;
import com.solvebex.caserola.listener.OnGetKitchenFinishedListener;
import com.solvebex.caserola.listener.RestaurantSelectedListener;
import com.solvebex.caserola.models.Restaurant;
import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.KitchenResponse;
import com.solvebex.caserola.ui.activity.DetailsActivity;
import com.solvebex.caserola.utils.Constants;

/**
 * Kitchens tab: each kitchen expands to its restaurants, and a restaurant tap opens its menu.
 */
public class SpecificsFragment extends Fragment implements
        OnGetKitchenFinishedListener,
        RestaurantSelectedListener {

    public static SpecificsFragment newInstance() {
        return new SpecificsFragment();
    }

    /**
     * Created in onCreateView; the click listener and onFinished both use it.
     */
    private SpecificsAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_specifics, container, false);
        ExpandableListView list = view.findViewById(R.id.specifics_list);

        adapter = new SpecificsAdapter(getContext());
        // The adapter's plus button shows the expansion state instead of the list's indicator.
        list.setGroupIndicator(null);
        list.setAdapter(adapter);
        // Each child is cast to Restaurant; returning true marks the click as handled.
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                onRestaurantSelected(((Restaurant) adapter.getChild(groupPosition, childPosition)).getId());
                return true;
            }
        });

        new GetKitchenInteractor().getKitchens(this);
        return view;
    }

    @Override
    public void onRestaurantSelected(long restaurantId) {
        Intent intent = new Intent(getActivity(), DetailsActivity.class);
        // With CLEAR_TOP, if a DetailsActivity is already in the task, the activities above it are
        // closed before this one is shown.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", 0);
        // DetailsActivity reads this id to load the menu.
        intent.putExtra(Constants.RESTAURANT_ID, restaurantId);
        startActivity(intent);
    }

    @Override
    public void onFinished(KitchenResponse response) {
        adapter.setSpecifics(response.getData());
        // setSpecifics does not notify the list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(ApiError error) {
        showNetworkError();
    }

    @Override
    public void onFailure(Throwable throwable) {
        showNetworkError();
    }

    private void showNetworkError() {
        new AlertDialog.Builder(getContext()).setMessage(R.string.network_connection_error).setCancelable(true).create().show();
    }
}
