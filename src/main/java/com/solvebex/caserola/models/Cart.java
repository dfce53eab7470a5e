/*
 * Stores the cart as a map from Restaurant to the set of Product objects chosen from it, and each
 * product's own quantity field holds the count. Every method that changes the map except normalize
 * ends by calling sendCartUpdate, which notifies the CartUpdateListener objects, while the
 * subtotal, tax and canPlaceOrder methods only read the map. Matching is mostly by getId() rather
 * than equals. The stored Product objects are the ones callers pass in, so a quantity change shows
 * through every other reference to them.
 */
package com.solvebex.caserola.models;

import android.util.Log;

import com.solvebex.caserola.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Cart {
    /**
     * Restaurant does not override equals or hashCode, so two instances with the same id would be
     * separate keys; addItem searches by id before it puts a new entry.
     */
    private Map<Restaurant, Set<Product>> items = new HashMap<>();
    /**
     * Null until the first addListener call. Because it is a HashSet, a listener added twice is
     * notified only once.
     */
    private Set<CartUpdateListener> listeners;
    /**
     * Result codes of canPlaceOrder. OK is -1, which keeps it apart from the two positive failure
     * codes.
     */
    public static final int OK = -1;
    public static final int MINIMUM_ORDER_PER_RESTAURANT_NOT_MET = 1;
    public static final int CART_EMPTY = 2;

    public Cart() {
    }

    /**
     * Copies the quantity of the cart product with the same id onto the passed product. With
     * several matches the last one wins, and with none the product is left unchanged.
     */
    public void checkItem(Product product) {
        for (Map.Entry<Restaurant, Set<Product>> entry : items.entrySet()) {
            for (Product item : entry.getValue()) {
                if (product.getId() == item.getId()) {
                    product.setQuantity(item.getQuantity());
                }
            }
        }
    }

    /**
     * Drops products whose quantity is exactly 0, then every restaurant left empty. Both removals
     * go through the iterators, because removing directly inside these loops throws
     * ConcurrentModificationException. Listeners are not notified.
     */
    public void normalize() {
        Iterator<Restaurant> it = items.keySet().iterator();
        while (it.hasNext()) {
            Restaurant res = it.next();
            for (Iterator<Product> jt = items.get(res).iterator(); jt.hasNext(); ) {
                Product p = jt.next();
                if (p.getQuantity() == 0) {
                    jt.remove();
                }
            }
            if (items.get(res).isEmpty()) {
                it.remove();
            }
        }
    }

    /**
     * Sums quantities rather than entries: two of one product and three of another give 5.
     */
    public int getProductCount() {
        int count = 0;
        for (Map.Entry<Restaurant, Set<Product>> entry : items.entrySet()) {
            for (Product item : entry.getValue()) {
                count = count + item.getQuantity();
            }
        }
        return count;
    }

    public List<Product> getProducts() {
        List<Product> products = new ArrayList<>();
        for (Map.Entry<Restaurant, Set<Product>> entry : items.entrySet()) {
            for (Product item : entry.getValue()) {
                products.add(item);
            }
        }
        return products;
    }

    /**
     * Each product adds quantity × price, so 2 × 24.5 + 1 × 10 gives 59.
     */
    public double getSubtotal() {
        double count = 0;
        for (Restaurant res : items.keySet()) {
            for (Product product : items.get(res)) {
                count = count + product.getQuantity() * product.getPrice();
            }
        }
        return count;
    }

    public int getRestaurantCount() {
        return items.keySet().size();
    }

    /**
     * Adds a flat 10 for each restaurant whose own subtotal is above 0 and below 150. Subtotals of
     * 80 and 200 give 10, and two of 100 give 20.
     */
    public int getTax() {
        int tax = 0;
        for (Restaurant res : items.keySet()) {
            double total = 0;
            for (Product product : items.get(res)) {
                total = total + product.getQuantity() * product.getPrice();
            }
            if (total < 150 && total > 0) {
                tax = tax + 10;
            }
        }
        return tax;
    }

    /**
     * When a restaurant with the same id is already a key, a stored product with the same id gets
     * increaseQuantity(1); otherwise the passed product gets increaseQuantity(1) and is stored. If
     * the restaurant is new, the passed product goes into a new set under the passed restaurant
     * object. On a repeat add, only the stored object changes and the passed argument is left
     * alone.
     */
    public void addItem(Restaurant restaurant, Product product) {
        for (Restaurant res : items.keySet()) {
            if (res.getId() == restaurant.getId()) {
                //restaurantului i-am adaus adesea produse, caut sa(i)l verific
                Set<Product> products = items.get(res);
                boolean isNew = true;
                for (Product prod : products) {
                    if (prod.getId() == product.getId()) {
                        isNew = false;
                        prod.increaseQuantity(1);
                        break;
                    }
                }
                if (isNew) {
                    product.increaseQuantity(1);
                    products.add(product);
                }
                sendCartUpdate();
                return;
            }
        }
        //nu s-a gasit restaurantul, il adaug
        Set<Product> products = new HashSet<>();
        product.increaseQuantity(1);
        products.add(product);
        items.put(restaurant, products);
        sendCartUpdate();
    }

    /**
     * Does nothing until at least one listener has been added.
     */
    public void sendCartUpdate() {
        if (listeners == null) {
            return;
        }
        for (CartUpdateListener listener : listeners) {
            listener.onCartUpdate();
        }
    }

    /**
     * Returns the live map, so changes made through it skip sendCartUpdate.
     */
    public Map<Restaurant, Set<Product>> getItems() {
        return items;
    }

    /**
     * Uses Set.remove, so it matches by Product's equals and hashCode rather than by id. It does
     * not reset the quantity, and a set it empties stays in the map.
     */
    public void removeOneItem(Product product) {
        for (Set<Product> products : items.values()) {
            products.remove(product);
        }
        sendCartUpdate();
    }

    /**
     * Walks every restaurant and sets the new quantity on a product with the same id. An unchanged
     * quantity returns without notifying, a quantity left at 0 keeps the product until normalize
     * runs, and a product reading -1 after the set goes to removeItem. Listeners are still
     * notified when nothing matches.
     */
    public void setProductQuantity(Product product, int quantity) {
        Log.d(toString(), "set product quantity " + product.getName() + " " + quantity);

        for (Iterator<Restaurant> it = items.keySet().iterator(); it.hasNext(); ) {
            Restaurant restaurant = it.next();
            Set<Product> products = items.get(restaurant);
            for (Product p : products) {
                if (p.getId() == product.getId()) {
                    if (p.getQuantity() == quantity) {
                        //in caz ca e la fel, sar valoarea ca sa pot introduce aceeasi cantitate multe randuri
                        return;
                    }
                    p.setQuantity(quantity);
                    // removeItem may drop this restaurant's entry and notifies listeners itself, so
                    // the walk ends here.
                    if (p.getQuantity() == -1) {
                        removeItem(p);
                        return;
                    }
                    break;
                }
            }
        }
        sendCartUpdate();
    }

    /**
     * Sets quantity 0 before removing, so other references to that object read 0, then drops every
     * restaurant whose set is empty. The removal inside the for-each is only safe because break
     * follows at once.
     */
    public void removeItem(Product product) {
        Restaurant restaurant;
        for (Iterator<Restaurant> i = items.keySet().iterator(); i.hasNext(); ) {
            restaurant = i.next();
            Set<Product> products = items.get(restaurant);
            for (Product p : products) {
                if (product.getId() == p.getId()) {
                    p.setQuantity(0);
                    products.remove(p);
                    break;
                }
            }
            if (products.isEmpty()) {
                i.remove();
            }
        }
        sendCartUpdate();
    }

    /**
     * Applies removeItem's id matching to each product in removeItems and sends one notification
     * at the end rather than one per product.
     */
    public void removeMultipleItems(ArrayList<Product> removeItems) {
        Restaurant restaurant;
        for (Iterator<Restaurant> i = items.keySet().iterator(); i.hasNext(); ) {
            restaurant = i.next();
            Set<Product> products = items.get(restaurant);
            for (Product product : removeItems) {
                for (Product p : products) {
                    if (product.getId() == p.getId()) {
                        p.setQuantity(0);
                        products.remove(p);
                        break;
                    }
                }
            }
            if (products.isEmpty()) {
                i.remove();
            }
        }
        sendCartUpdate();
    }

    public void addListener(CartUpdateListener listener) {
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        listeners.add(listener);
    }

    public void removeListener(CartUpdateListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Only the map is emptied, and the removed products keep their quantities.
     */
    public void clearCart() {
        items.clear();
        getProducts().clear();
        getItems().clear();
        sendCartUpdate();
    }

    /**
     * Returns CART_EMPTY when there are no restaurants or the whole sum is 0. Returns
     * MINIMUM_ORDER_PER_RESTAURANT_NOT_MET at a restaurant whose sum is above 0 but below
     * Constants.MINIMUM_ORDER_VALUE, and OK otherwise. With a minimum of 50, sums of 0 and 60 give
     * OK, while 30 and 60 give the minimum code.
     */
    public int canPlaceOrder() {
        if (items.isEmpty()) {
            return CART_EMPTY;
        }
        double amount = 0;
        for (Restaurant res : items.keySet()) { //pt fiecare restaurant aduna suma si verifica daca e minim 50 / etc...
            double amountPerRestaurant = 0;
            for (Product product : items.get(res)) {
                // The fractions are kept: 2 × 24.6 = 49.2 fails the minimum of 50, 49.2 + 0.9 passes.
                amountPerRestaurant = amountPerRestaurant + product.getQuantity() * product.getPrice();
            }
            amount = amount + amountPerRestaurant;
            if (amountPerRestaurant < Constants.MINIMUM_ORDER_VALUE && amountPerRestaurant > 0
                    && amount > 0) {
                return MINIMUM_ORDER_PER_RESTAURANT_NOT_MET;
            }
        }
        if (amount == 0) {
            return CART_EMPTY;
        }
        return OK;
    }

    public interface CartUpdateListener {
        void onCartUpdate();
    }
}
