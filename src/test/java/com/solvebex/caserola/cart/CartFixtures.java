/*
 * Test helpers that fill the shared App cart through the same calls the app makes. restaurant()
 * fetches one restaurant with its menu from the test API and blocks until it arrives. add() finds
 * a product in that menu and adds it to the cart a given number of times. Call restaurant() first,
 * because add() walks the sections it returns.
 */
package com.solvebex.caserola.cart;

import com.solvebex.caserola.App;
import com.solvebex.caserola.TestSupport;
import com.solvebex.caserola.interactor.GetRestaurantsInteractor;
import com.solvebex.caserola.listener.OnGetRestaurantDetailsFinishedListener;
import com.solvebex.caserola.models.Product;
import com.solvebex.caserola.models.Restaurant;
import com.solvebex.caserola.models.Section;
import com.solvebex.caserola.models.Subsection;
import com.solvebex.caserola.models.response.RestaurantDetailsResponse;

/** Fills the cart the app's way: a restaurant's menu from the API, products added with Cart.addItem. */
final class CartFixtures {
    static Restaurant restaurant(long id) {
        final Restaurant[] out = new Restaurant[1];
        new GetRestaurantsInteractor().getRestaurant(id, new OnGetRestaurantDetailsFinishedListener() {
            @Override public void onFinished(RestaurantDetailsResponse response) { out[0] = response.getData(); }
            // An API error fails the calling test directly from the listener.
            @Override public void onError(Throwable error) { throw new AssertionError(error); }
        });
        // Polls until the listener has stored the response's restaurant.
        TestSupport.waitFor(() -> out[0] != null);
        return out[0];
    }

    /** Adds the menu's product productId times (the menu sets the product's restaurant first). */
    static Product add(Restaurant restaurant, long productId, int times) {
        for (Section section : restaurant.getSections()) {
            for (Subsection subsection : section.getSubsections()) {
                for (Product product : subsection.getProducts()) {
                    if (product.getId() == productId) {
                        // The back-reference is set before addItem, in the same order the menu
                        // screen uses.
                        product.setRestaurant(restaurant);
                        for (int i = 0; i < times; i++) App.getCart().addItem(restaurant, product);
                        return product;
                    }
                }
            }
        }
        // No subsection of any section holds that id.
        throw new AssertionError("no product " + productId);
    }
}
