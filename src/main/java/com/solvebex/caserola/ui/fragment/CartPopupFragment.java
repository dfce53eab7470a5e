/*
 * Small cart popup drawn as a frameless dialog next to the view that opened it. newInstance saves
 * the anchor's screen position in the arguments, onCreate reads it back, and setDialogPosition
 * offsets the window from it; onStart then sets dim, size and a transparent background. The
 * contents mirror the cart screen and follow the shared cart through CartUpdateListener while
 * resumed. order opens checkout and closes the popup.
 */
package com.solvebex.caserola.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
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
import com.solvebex.caserola.utils.Helper;
import com.solvebex.caserola.utils.ProductUtils;

public class CartPopupFragment extends DialogFragment implements Cart.CartUpdateListener {
    private static String LOCATION = "location";

    @BindView(R.id.product_list) RecyclerView productList;
    @BindView(R.id.subtotal_wrapper) View subtotalWrapper;
    @BindView(R.id.subtotal) TextView subtotal;
    @BindView(R.id.tax_wrapper) View taxWrapper;
    @BindView(R.id.tax) TextView tax;
    @BindView(R.id.total) TextView total;
    @BindView(R.id.order) View order;
    @BindView(R.id.minimum_order) View minimumOrder;
    @BindView(R.id.empty_view) View emptyView;

    private int[] location;
    private CartPopupAdapter adapter;

    public static CartPopupFragment newInstance(View anchor) {
        int[] location = new int[2];
        // getLocationOnScreen fills index 0 with x and index 1 with y in screen pixels, so the
        // anchor must already be laid out.
        anchor.getLocationOnScreen(location);

        Bundle args = new Bundle();
        args.putIntArray(LOCATION, location);
        CartPopupFragment popup = new CartPopupFragment();
        popup.setArguments(args);
        return popup;
    }

    @OnClick(R.id.order) void order() {
        Intent addressIntent = new Intent(getActivity(), AccountActivity.class);
        addressIntent.putExtra(AccountActivity.TYPE, AccountActivity.CHECKOUT);
        getActivity().startActivity(addressIntent);
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only before the dialog is created, which is why it runs in
        // onCreate.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Dialog);
        // The popup depends on being created through newInstance, which supplies this array.
        location = getArguments().getIntArray(LOCATION);
        App.getCart().addListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dimAmount of 0.2 darkens the screen behind the popup by a fifth; width and height come
        // from dimension resources in pixels.
        params.dimAmount = .2f;
        params.width = getResources().getDimensionPixelSize(R.dimen.popup_width);
        params.height = getResources().getDimensionPixelSize(R.dimen.popup_height);
        window.setAttributes(params);
        // The transparent window background leaves the popup layout to draw its own background.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fr_cart_popup, container, false);
        // Positioning runs before binding and uses getDialog(), which DialogFragment has already
        // created by the time onCreateView is called.
        setDialogPosition();
        ButterKnife.bind(this, v);

        adapter = new CartPopupAdapter(App.getCart().getItems());
        productList.setLayoutManager(new LinearLayoutManager(null));
        productList.setAdapter(adapter);
        total.setText(getString(R.string.total_with_value, "0"));
        order.setEnabled(false);

        updateView();

        return v;
    }

    private void setDialogPosition() {
        final Window window = getDialog().getWindow();
        window.setGravity(Gravity.TOP | Gravity.START);
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: an anchor at x 900, y 100 on a density of 2 gives 150 dp = 300 px and 20 dp =
        // 40 px, so the window's top-left corner sits at (600, 140).
        params.x = location[0] - (int) Helper.convertDpToPixel(150, getContext());
        params.y = location[1] + (int) Helper.convertDpToPixel(20, getContext());
        window.setAttributes(params);
    }

    private void updateView() {
        setEmptyView();

        double tax = App.getCart().getTax();
        double subtotal = App.getCart().getSubtotal();

        this.tax.setText(ProductUtils.priceRepresentation(tax));
        this.subtotal.setText(ProductUtils.priceRepresentation(subtotal));
        this.total.setText(ProductUtils.priceRepresentation(tax + subtotal));

        // Same rule as the cart screen: OK allows ordering, any other value shows the
        // minimum-order notice.
        if (App.getCart().canPlaceOrder() != Cart.OK) {
            minimumOrder.setVisibility(View.VISIBLE);
            order.setEnabled(false);
        } else {
            minimumOrder.setVisibility(View.GONE);
            order.setEnabled(true);
        }
    }

    private void setEmptyView() {
        // Uses the cart's product count: zero shows the empty view, anything else shows the list.
        if (App.getCart().getProductCount() < 1) Helper.crossFradeViews(productList, emptyView);
        else Helper.crossFradeViews(emptyView, productList);
    }

    @Override
    public void onCartUpdate() {
        updateView();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        App.getCart().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening only between onResume and onPause keeps updates off a hidden popup; on resume
        // it redraws straight away to catch up.
        App.getCart().addListener(this);
        adapter.notifyDataSetChanged();
        onCartUpdate();
    }
}
