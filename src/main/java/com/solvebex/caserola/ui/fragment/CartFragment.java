/*
 * Cart screen inside a host activity. It shows the cart's products, tax, subtotal and total, plus
 * an order button that opens AccountActivity in checkout mode. It listens to the shared cart from
 * App and redraws through updateView on each update, registering in onCreate and onResume and
 * unregistering in onPause. Before checkout it checks that the server is active and that the cart
 * passes CheckCartProductsUtil; otherwise it shows a toast or an error dialog.
 */
package com.solvebex.caserola.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.adapter.CartPopupAdapter;
import com.solvebex.caserola.models.Cart;
import com.solvebex.caserola.ui.activity.AccountActivity;
import com.solvebex.caserola.utils.CheckCartProductsUtil;
import com.solvebex.caserola.utils.Helper;
import com.solvebex.caserola.utils.ProductUtils;

public class CartFragment extends BaseFragment implements Cart.CartUpdateListener {
    private static final String LOCATION = "location";

    @BindView(R.id.product_list) RecyclerView productList;
    @BindView(R.id.subtotal_wrapper) View subtotalWrapper;
    @BindView(R.id.subtotal) TextView subtotal;
    @BindView(R.id.tax_wrapper) View taxWrapper;
    @BindView(R.id.tax) TextView tax;
    @BindView(R.id.total) TextView total;
    @BindView(R.id.order) View order;
    @BindView(R.id.minimum_order) View minimumOrder;
    @BindView(R.id.empty_view) View emptyView;

    private CartPopupAdapter adapter;

    private AlertDialog alertDialog;
    private LayoutInflater inflater;
    private CheckCartProductsUtil checkCartProductsUtil;

    public static CartFragment newInstance() {
        return new CartFragment();
    }

    @OnClick(R.id.order) void order() {
        if (App.getInstance().isServerActive()) {
            if (checkCartProductsUtil.isCartGoodToGo()) {
                // The checkout event receives the order total as tax plus subtotal; for example,
                // 1.50 tax and 10.00 subtotal give 11.50.
                App.getInstance().firebaseAnalyticsEvents.eventCheckoutPage(App.getCart().getTax() + App.getCart().getSubtotal());
                Intent addressIntent = new Intent(getActivity(), AccountActivity.class);
                addressIntent.putExtra(AccountActivity.TYPE, AccountActivity.CHECKOUT);
                getActivity().startActivity(addressIntent);
            } else {
                createAlertDialog();
            }
        } else {
            Toast.makeText(getContext(), getString(R.string.server_activity_unavailable),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getCart().addListener(this);
        setHasOptionsMenu(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fr_cart_popup, container, false);
        // The inflater is kept because createAlertDialog inflates its dialog layout later, outside
        // onCreateView.
        this.inflater = inflater;
        ButterKnife.bind(this, v);

        checkCartProductsUtil = new CheckCartProductsUtil();

        adapter = new CartPopupAdapter(App.getCart().getItems());
        productList.setLayoutManager(new LinearLayoutManager(null));
        productList.setAdapter(adapter);
        // The placeholder total and disabled button are overwritten by updateView at the end of
        // this method.
        total.setText(getString(R.string.total_with_value, "0"));
        order.setEnabled(false);

        updateView();

        return v;
    }

    private void updateView() {
        setEmptyView();

        // Each update builds a new adapter over the cart's current items and attaches it, so the
        // list follows the latest cart contents.
        adapter = new CartPopupAdapter(App.getCart().getItems());
        productList.setLayoutManager(new LinearLayoutManager(null));
        productList.setAdapter(adapter);

        double tax = App.getCart().getTax();
        double subtotal = App.getCart().getSubtotal();

        this.tax.setText(ProductUtils.priceRepresentation(tax));
        this.subtotal.setText(ProductUtils.priceRepresentation(subtotal));
        // The total shown is tax plus subtotal, formatted into the total_with_value string.
        this.total.setText(getString(R.string.total_with_value, ProductUtils.priceRepresentation(tax + subtotal)));

        // canPlaceOrder returns OK when an order is allowed. Any other value shows the
        // minimum-order notice and disables the button.
        if (App.getCart().canPlaceOrder() != Cart.OK) {
            minimumOrder.setVisibility(View.VISIBLE);
            order.setEnabled(false);
        } else {
            minimumOrder.setVisibility(View.GONE);
            order.setEnabled(true);
        }
    }

    private void createAlertDialog() {
        View alertDialogView = inflater.inflate(R.layout.cart_error_dialog, null);

        // The dialog is built once and reused; only the first inflated view is set on it, while
        // the OK button's listener is set again on every call.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getContext()).create();
            alertDialog.setView(alertDialogView);
            alertDialog.setCancelable(true);
        }
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int which) {
                        // Choosing OK hands the cart to CheckCartProductsUtil's removal step
                        // before closing the dialog; cancelling leaves the cart as it is.
                        checkCartProductsUtil.removeProductsFromClosedRestAndSendUpdateSignal();
                        dialogInterface.dismiss();
                    }
                });
        alertDialog.show();
    }

    private void setEmptyView() {
        // An empty product list fades the list out and the empty view in; any product reverses it.
        if (App.getCart().getProducts().size() < 1) Helper.crossFradeViews(productList, emptyView);
        else Helper.crossFradeViews(emptyView, productList);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // action_tray is hidden on this screen; findItem must find it, since its result is used
        // directly.
        MenuItem search = menu.findItem(R.id.action_tray);
        search.setVisible(false);
    }

    @Override
    public void onCartUpdate() {
        updateView();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering while paused stops cart updates from redrawing a screen that is not shown;
        // onResume registers again and redraws at once to catch up on changes made meanwhile.
        App.getCart().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        App.getCart().addListener(this);
        updateView();
        adapter.notifyDataSetChanged();
    }
}
