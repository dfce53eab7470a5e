/*
 * Loads one restaurant's menu into a pager and keeps a footer and a server banner current.
 * onCreate builds the adapter and starts the request. onFinished uses the cart's own instance of
 * the restaurant when the cart has one, sorts its sections and finds the page and row of a
 * searched product. Only after that does it give the adapter to the pager. onResume registers with
 * the shared cart, refreshes the footer and asks for the server state; onPause unregisters, so
 * cart changes reach the footer only between those two calls.
 */
package com.solvebex.caserola.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.adapter.RestaurantDetailsAdapter;
import com.solvebex.caserola.interactor.GetRestaurantsInteractor;
import com.solvebex.caserola.interactor.ServerActivityInteractor;
import com.solvebex.caserola.listener.OnGetRestaurantDetailsFinishedListener;
import com.solvebex.caserola.listener.ServerActivityListener;
import com.solvebex.caserola.models.Cart;
import com.solvebex.caserola.models.Product;
import com.solvebex.caserola.models.Restaurant;
import com.solvebex.caserola.models.Section;
import com.solvebex.caserola.models.Subsection;
import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.RestaurantDetailsResponse;
import com.solvebex.caserola.models.response.ServerActivityResponseModel;
import com.solvebex.caserola.utils.Constants;
import com.solvebex.caserola.utils.ProductUtils;
import com.solvebex.caserola.utils.SectionsListSort;

import java.util.Collections;
import java.util.List;

/**
 * A restaurant's menu: one page per section, and a footer with the cart's count and total that
 * opens the cart. Extras: "restaurant_id" (long) and, from search, the Parcelable "product" to
 * scroll to.
 */
public class DetailsActivity extends BaseActivity implements
        OnGetRestaurantDetailsFinishedListener,
        ServerActivityListener,
        Cart.CartUpdateListener {

    /**
     * Filled by ButterKnife.bind in onCreate, which throws if the layout lacks any of these ids.
     */
    @BindView(R.id.footer)
    View footer;
    @BindView(R.id.products)
    TextView products;
    @BindView(R.id.total)
    TextView total;
    /**
     * Banner that becomes visible only after the server reports itself inactive.
     */
    @BindView(R.id.status_bar_server_acitity_tv)
    TextView serverActivityTv;

    /**
     * Built in onCreate before the request starts, so onFinished can pass the scroll position to
     * it before the pager gets it.
     */
    private RestaurantDetailsAdapter detailsAdapter;
    private ServerActivityInteractor serverActivityInteractor = new ServerActivityInteractor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before binding, since the binding looks the views up in it.
        setContentView(R.layout.activity_details);
        ButterKnife.bind(this);

        detailsAdapter = new RestaurantDetailsAdapter(getSupportFragmentManager());
        // Without the extra the id is 0, and the request is made with that id.
        new GetRestaurantsInteractor().getRestaurant(getIntent().getLongExtra(Constants.RESTAURANT_ID, 0), this);
    }

    @Override
    public void onFinished(RestaurantDetailsResponse response) {
        // An answer without data shows the same error as a failed request.
        if (response == null || response.getData() == null) {
            showNetworkError();
            return;
        }
        Restaurant restaurant = response.getData();
        // The cart keys its products by Restaurant instance, and the menu's products are the ones
        // the cart holds: a restaurant already in the cart is shown through that same instance.
        for (Restaurant inCart : App.getCart().getItems().keySet()) {
            // Matched by id, not by instance; the loop does not stop, so with several matches the
            // last one wins.
            if (inCart.getId() == restaurant.getId()) {
                restaurant = inCart;
            }
        }
        // Sorted before the product search below, so the page index found counts sections in
        // sorted order.
        Collections.sort(restaurant.getSections(), new SectionsListSort());

        // Page to open: it stays 0 when there is no product extra or the product is not found.
        int tab = 0;
        Product product = getIntent().getParcelableExtra("product");
        if (product != null) {
            List<Section> sections = restaurant.getSections();
            // Example: a section whose first subsection holds two products and whose second holds
            // one counts the first header as 1, its products as 2 and 3, the next header as 4 and
            // its product as 5. A match on that last product in section 2 gives tab 2 and position
            // 5. There is no break, so a product listed twice ends on its last place.
            for (int i = 0; i < sections.size(); i++) {
                // One-based position in the page's list, where each subsection header is a row.
                int position = 0;
                for (Subsection subsection : sections.get(i).getSubsections()) {
                    position++;
                    for (Product item : subsection.getProducts()) {
                        position++;
                        if (item.getId() == product.getId()) {
                            tab = i;
                            detailsAdapter.setPosition(position, tab);
                        }
                    }
                }
            }
        }

        // The restaurant is set before the pager gets the adapter, and the current item is set
        // after, once the pager has pages.
        detailsAdapter.setRestaurant(restaurant);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(detailsAdapter);
        pager.setCurrentItem(tab);

        setToolbar(restaurant.getName());
        App.getInstance().firebaseAnalyticsEvents.eventRestaurantMenuPage(restaurant.getName(), String.valueOf(restaurant.getId()));
    }

    @Override
    public void onError(Throwable error) {
        showNetworkError();
    }

    private void showNetworkError() {
        new AlertDialog.Builder(this).setMessage(R.string.network_connection_error).setCancelable(true).create().show();
    }

    @Override
    public void onCartUpdate() {
        // Shows the cart's product count, and its total as subtotal plus tax, formatted by
        // priceRepresentation into the total_with_value text.
        products.setText(String.valueOf(App.getCart().getProductCount()));
        total.setText(getString(R.string.total_with_value,
                ProductUtils.priceRepresentation(App.getCart().getSubtotal() + App.getCart().getTax())));
    }

    @OnClick(R.id.footer)
    void onFooterClick() {
        Intent intent = new Intent(this, AccountActivity.class);
        intent.putExtra(AccountActivity.TYPE, AccountActivity.CART);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers first, then refreshes once, so changes made while this screen was paused, such
        // as in the cart, show at once.
        App.getCart().addListener(this);
        onCartUpdate();

        // get server activity
        serverActivityInteractor.getServerActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cart updates stop reaching this screen until onResume registers it again.
        App.getCart().removeListener(this);
    }

    @Override
    public void logout() {
    }

    /**
     * Any other value changes neither the banner nor the flag.
     */
    private void setServerActivity(int activity) {
        // SERVER_ACTIVE hides the banner and marks the server active, SERVER_INACTIVE shows it.
        if (activity == Constants.SERVER_ACTIVE) {
            serverActivityTv.setVisibility(View.GONE);
            App.getInstance().setIsServerActive(true);
        } else if (activity == Constants.SERVER_INACTIVE) {
            serverActivityTv.setVisibility(View.VISIBLE);
            App.getInstance().setIsServerActive(false);
        }
    }

    @Override
    public void onFinishedServerActive(ServerActivityResponseModel response) {
        // Only the first element is read; no data, an empty list or no holiday leaves the banner
        // as it was.
        if (response == null || response.getData() == null || response.getData().size() == 0
                || response.getData().get(0).getHoliday() == null) {
            return;
        }
        setServerActivity(response.getData().get(0).getHoliday().getActive());
    }

    /**
     * A failed request leaves the banner and the server flag unchanged.
     */
    @Override
    public void onFailureServerActive(Throwable t) {
    }

    @Override
    public void onErrorServerActive(ApiError apiError) {
    }
}
