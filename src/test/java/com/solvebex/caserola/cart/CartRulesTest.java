/*
 * Checks the rules of the shared App cart and of the helpers around it, under Robolectric:
 * grouping and counting in Cart, its tax and minimum-order verdicts, quantity changes and
 * removals, the closed-restaurant check in CheckCartProductsUtil, price text from ProductUtils,
 * and the Product parcel round trip. setUp pins the clock to 12:00 and hooks a listener that
 * counts cart updates. The local helpers build restaurants and products from JSON with Gson and
 * add products one unit at a time, as the menu does. Restaurants are open 08:00-22:00 every day
 * unless they are built closed.
 */
package com.solvebex.caserola.cart;

import android.os.Parcel;

import com.google.gson.Gson;
import com.solvebex.caserola.App;
import com.solvebex.caserola.TestSupport;
import com.solvebex.caserola.models.Cart;
import com.solvebex.caserola.models.Product;
import com.solvebex.caserola.models.Restaurant;
import com.solvebex.caserola.utils.CheckCartProductsUtil;
import com.solvebex.caserola.utils.ProductUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the cart and checkout rest on: Cart, CheckCartProductsUtil, price text, Product parcel. */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {
    private static final Gson GSON = new Gson();
    /**
     * A format template: each day's IsClosed value is left as a %s, filled later in restaurant().
     */
    private static final String DAYS_OPEN;
    static {
        StringBuilder s = new StringBuilder();
        for (String day : new String[]{"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"}) {
            // After this format the %%s becomes %s, leaving seven placeholders, one per day.
            s.append(String.format("\"%sOpen\":\"08:00\",\"%sClose\":\"22:00\",\"%sIsClosed\":%%s,", day, day, day));
        }
        // Drops the trailing comma after the last day.
        DAYS_OPEN = s.substring(0, s.length() - 1);
    }

    private Cart cart;
    private int updates;

    @Before public void setUp() {
        TestSupport.setLocalTime(12, 0);
        cart = App.getCart();
        // Counts every update callback from the cart; tests read this number or reset it.
        cart.addListener(() -> updates++);
    }

    private static Restaurant restaurant(long id, boolean closed) {
        String c = String.valueOf(closed);
        // The same closed value is used for all seven days.
        String schedule = String.format(DAYS_OPEN, c, c, c, c, c, c, c);
        return GSON.fromJson("{\"id\":" + id + ",\"name\":\"R" + id + "\",\"Schedule\":{" + schedule + "}}", Restaurant.class);
    }

    private static Product product(long id, double price) {
        return GSON.fromJson("{\"id\":" + id + ",\"name\":\"P" + id + "\",\"description\":\"d\",\"price\":" + price + "}", Product.class);
    }

    /** Adds a product of price to the restaurant quantity times, as the menu does. */
    private Product add(Restaurant restaurant, long id, double price, int quantity) {
        Product product = product(id, price);
        product.setRestaurant(restaurant);
        for (int i = 0; i < quantity; i++) cart.addItem(restaurant, product);
        return product;
    }

    @Test public void addItemGroupsByRestaurantIdAndCountsUnits() {
        add(restaurant(1, false), 10, 5, 1);
        add(restaurant(1, false), 10, 5, 2); // another instance of the same restaurant and product
        add(restaurant(1, false), 11, 5, 1);
        add(restaurant(2, false), 20, 5, 1);
        assertEquals(2, cart.getRestaurantCount());
        assertEquals(3, cart.getProducts().size());
        assertEquals(5, cart.getProductCount());
        assertEquals(25, cart.getSubtotal(), 0);
        // Product 10 gets 1 + 2 units, and 11 and 20 get 1 each: 5 units, 3 distinct products, a
        // subtotal of 5 × 5 = 25, and one update per addItem call. Restaurant 1 counts once even
        // though it was built three times.
        assertEquals(5, updates);
    }

    @Test public void taxIsTenPerRestaurantBelow150() {
        add(restaurant(1, false), 10, 100, 1);
        assertEquals(10, cart.getTax());
        // 75 × 2 = 150 meets the threshold, so no tax is added; 149.5 falls below it and raises
        // the tax to 20.
        add(restaurant(2, false), 20, 75, 2);   // exactly 150: no tax
        assertEquals(10, cart.getTax());
        add(restaurant(3, false), 30, 149.5, 1);
        assertEquals(20, cart.getTax());
    }

    @Test public void canPlaceOrderNeedsFiftyPerRestaurant() {
        assertEquals(Cart.CART_EMPTY, cart.canPlaceOrder());
        Product p = add(restaurant(1, false), 10, 24.6, 2);   // 49.2
        assertEquals(Cart.MINIMUM_ORDER_PER_RESTAURANT_NOT_MET, cart.canPlaceOrder());
        add(restaurant(1, false), 11, 0.9, 1);                // 50.1
        assertEquals(Cart.OK, cart.canPlaceOrder());
        add(restaurant(2, false), 20, 30, 1);                 // a second restaurant below the minimum
        assertEquals(Cart.MINIMUM_ORDER_PER_RESTAURANT_NOT_MET, cart.canPlaceOrder());

        // Zeroing every product keeps both restaurants in the cart, yet the verdict is CART_EMPTY,
        // and the zero reaches the very Product object that was added.
        for (Product product : cart.getProducts()) cart.setProductQuantity(product, 0);
        assertEquals(2, cart.getRestaurantCount());
        assertEquals(Cart.CART_EMPTY, cart.canPlaceOrder());
        assertEquals(0, p.getQuantity());
    }

    @Test public void setQuantityZeroKeepsUntilNormalizeAndMinusOneRemoves() {
        Product kept = add(restaurant(1, false), 10, 5, 2);
        Product removed = add(restaurant(1, false), 11, 5, 1);
        Product other = add(restaurant(2, false), 20, 5, 1);
        updates = 0;
        cart.setProductQuantity(kept, 2);          // same quantity: nothing happens
        assertEquals(0, updates);
        // A quantity of 0 keeps the entry (still 3 products), while -1 below removes it outright.
        cart.setProductQuantity(other, 0);
        assertEquals(3, cart.getProducts().size());
        assertEquals(0, other.getQuantity());
        cart.setProductQuantity(removed, -1);
        assertEquals(2, cart.getProducts().size());
        assertEquals(0, removed.getQuantity());

        // normalize drops the zero-quantity product and then its empty restaurant, leaving only
        // kept, under restaurant 1.
        cart.normalize();
        assertEquals(Arrays.asList(kept), cart.getProducts());
        assertEquals(1, cart.getRestaurantCount());

        // -1 on the only product of the restaurant the walk meets first, with another one after it.
        add(restaurant(3, false), 30, 5, 1);
        // Whichever restaurant the map yields first holds a single product, so -1 empties it and
        // it is dropped while the other remains: the count goes from 2 to 1.
        Restaurant first = cart.getItems().keySet().iterator().next();
        cart.setProductQuantity(cart.getItems().get(first).iterator().next(), -1);
        assertEquals(1, cart.getRestaurantCount());
    }

    @Test public void removeItemDropsTheProductAndItsEmptyRestaurant() {
        Product a = add(restaurant(1, false), 10, 5, 2);
        Product b = add(restaurant(2, false), 20, 5, 1);
        updates = 0;
        // A new instance with id 20 still removes b, and b's own quantity drops to 0 with a single
        // update.
        cart.removeItem(product(20, 5));         // matched by id
        assertEquals(0, b.getQuantity());
        assertEquals(1, cart.getRestaurantCount());
        assertEquals(Arrays.asList(a), cart.getProducts());
        assertEquals(1, updates);
        // The whole product leaves the list even though it held 2 units.
        cart.removeOneItem(a);
        assertTrue(cart.getProducts().isEmpty());
        assertEquals(2, updates);
        cart.clearCart();
        assertTrue(cart.getItems().isEmpty());
    }

    @Test public void closedRestaurantProductsBlockTheCartUntilZeroed() {
        CheckCartProductsUtil util = new CheckCartProductsUtil();
        // An empty cart passes the check.
        assertTrue(util.isCartGoodToGo());
        Product open = add(restaurant(1, false), 10, 30, 2);
        Product closed = add(restaurant(2, true), 20, 30, 2);
        assertFalse(util.isCartGoodToGo());
        // Only the closed restaurant's product is listed for removal.
        assertEquals(Arrays.asList(closed), util.getToBeRemovedProductsList());

        // Sets the closed restaurant's products to quantity 0 and leaves the open one at 2.
        util.removeProductsFromClosedRestAndSendUpdateSignal();
        assertEquals(0, closed.getQuantity());
        assertEquals(2, open.getQuantity());
        assertTrue(util.isCartGoodToGo());
        assertEquals(Arrays.asList(closed), util.getToBeRemovedProductsList()); // zeroed ones still listed

        TestSupport.setLocalTime(23, 0);  // after 22:00 the open one closes too
        // A fresh check at 23:00 finds both restaurants past their 22:00 close.
        assertFalse(new CheckCartProductsUtil().isCartGoodToGo());
    }

    @Test public void priceRepresentationDropsAWholeFractionAndRoundsNothing() {
        // Whole values lose their fraction part, and other values are printed as they are, with no
        // rounding.
        assertEquals("45", ProductUtils.priceRepresentation(45.0));
        assertEquals("0", ProductUtils.priceRepresentation(0));
        assertEquals("12.5", ProductUtils.priceRepresentation(12.5));
        assertEquals("7.25", ProductUtils.priceRepresentation(7.25));
        assertEquals("4.99", ProductUtils.priceRepresentation(4.99));
    }

    @Test public void productParcelCarriesEveryFieldAndTheRestaurantWhoseMenuHoldsIt() {
        // As on the menu screen: the product sits in its restaurant's menu and points back at it.
        String schedule = String.format(DAYS_OPEN, "false", "false", "false", "false", "false", "false", "false");
        Restaurant restaurant = GSON.fromJson("{\"id\":7,\"name\":\"R7\",\"Schedule\":{" + schedule + "},\"Sections\":[{\"name\":\"S\","
                + "\"Subsections\":[{\"name\":\"U\",\"Products\":[{\"id\":42,\"name\":\"P42\",\"description\":\"d\",\"price\":18.5}]}]}]}", Restaurant.class);
        Product product = restaurant.getSections().get(0).getSubsections().get(0).getProducts().get(0);
        product.setRestaurant(restaurant);
        // Three adds leave quantity 3 on the product, which the parcel has to carry.
        for (int i = 0; i < 3; i++) cart.addItem(restaurant, product);

        Parcel parcel = Parcel.obtain();
        product.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at what was written.
        parcel.setDataPosition(0);
        Product copy = Product.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(42, copy.getId());
        assertEquals("P42", copy.getName());
        assertEquals("d", copy.getDescription());
        assertEquals(18.5, copy.getPrice(), 0);
        assertEquals(3, copy.getQuantity());
        assertEquals(7, copy.getRestaurant().getId());
        assertEquals("R7", copy.getRestaurant().getName());
        assertEquals("22:00", copy.getRestaurant().getSchedule().getFridayClose());
        // The copied restaurant carries its menu too, down to the product's name.
        assertEquals("P42", copy.getRestaurant().getSections().get(0).getSubsections().get(0).getProducts().get(0).getName());
        // Clearing the copy's restaurant leaves the source product's restaurant in place.
        copy.setRestaurant(null);
        assertEquals(7, product.getRestaurant().getId());
    }
}
