/*
 * Shows the current user's order history in an expandable list. onCreateView starts the adapter on
 * a copy of the user's stored orders, shows the loading view instead of the list when there are
 * none, and asks ListOrderInteractor for fresh orders. onFinished replaces the list contents and
 * refreshes the adapter. An API error posts a LogoutEvent, and a network failure shows a toast
 * while the current content stays.
 */
package com.solvebex.caserola.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.adapter.OrdersListAdapter;
import com.solvebex.caserola.interactor.ListOrderInteractor;
import com.solvebex.caserola.listener.ListOrderListener;
import com.solvebex.caserola.models.Order;
import com.solvebex.caserola.models.User;
import com.solvebex.caserola.models.events.LogoutEvent;
import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.ListOrdersResponse;
import com.solvebex.caserola.utils.Helper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment implements ListOrderListener {

    @BindView(R.id.list)
    ExpandableListView orderListView;
    @BindView(R.id.loading)
    View loading;

    private OrdersListAdapter adapter;
    /**
     * Shared with the adapter; after onCreateView only its contents change.
     */
    private List<Order> orderList;
    private ListOrderInteractor interactor;

    public HistoryFragment() {
        // Required empty public constructor
    }

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fr_history, container, false);
        ButterKnife.bind(this, root);

        User user = App.getInstance().getCurrentUser();

        // A null list and an empty list both mean there is nothing to show yet, so the loading
        // view stays until the request answers.
        if (user.getOrders() == null || user.getOrders().isEmpty()) {
            setLoading(true);
        } else {
            orderList = user.getOrders();
            setLoading(false);
        }

        interactor = new ListOrderInteractor();
        interactor.getOrders(this);

        // The adapter shares this list, which starts with the stored orders. onFinished refills it
        // in place and notifies the adapter, so the reference must not be replaced after this point.
        orderList = user.getOrders() == null ? new ArrayList<>() : new ArrayList<>(user.getOrders());

        adapter = new OrdersListAdapter(orderList);
        orderListView.setAdapter(adapter);
        // Passing null removes the default expand arrow from the group rows.
        orderListView.setGroupIndicator(null);

        return root;
    }

    /**
     * Passes the list and loading views in opposite order: the list first when loading starts, the
     * loading view first when it ends.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            Helper.crossFradeViews(this.orderListView, this.loading);
        } else {
            Helper.crossFradeViews(this.loading, this.orderListView);
        }
    }

    @Override
    public void onFinished(ListOrdersResponse response) {
        setLoading(false);
        // clear and addAll keep the list object the adapter holds, so notifyDataSetChanged shows
        // the new orders.
        orderList.clear();
        orderList.addAll(response.getData());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(ApiError error) {
        EventBus.getDefault().post(new LogoutEvent());
    }

    @Override
    public void onFailure(Throwable t) {
        setLoading(false);
        // The list keeps whatever it held before, either the stored orders or nothing.
        Toast.makeText(getContext(), R.string.network_connection_error, Toast.LENGTH_SHORT).show();
    }
}
