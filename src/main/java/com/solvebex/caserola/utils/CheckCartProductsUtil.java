package com.solvebex.caserola.utils;

import com.solvebex.caserola.App;
import com.solvebex.caserola.models.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks cart products against the opening status of their restaurants. One opening checker is
 * kept for all calls, so every check uses the time at which this object was built.
 */
public class CheckCartProductsUtil {

    private CheckIfRestIsOpenedUtil checkIfRestIsOpenedUtil;

    private ArrayList<Product> toBeRemovedProductList;
    private List<Product> productList;

    public CheckCartProductsUtil() {
        this.checkIfRestIsOpenedUtil = new CheckIfRestIsOpenedUtil();
        this.toBeRemovedProductList = new ArrayList<>();
        this.productList = new ArrayList<>();
    }

    /**
     * The difference between isCartGoodToGo and getToBeRemovedProductsList
     * is that the first one is for instant access to the answer that is true if
     * all cart products with a quantity above zero are from opened restaurants, false otherwise.
     *
     * @return boolean
     */
    public boolean isCartGoodToGo() {
        // A closed restaurant blocks the cart only for products with a quantity above zero. Zeroed
        // items are ignored, and an empty cart gives true.
        boolean result = true;
        for (Product product : App.getCart().getProducts()) {
            if (!checkIfRestIsOpenedUtil.isRestaurantOpened(product.getRestaurant()) && (product.getQuantity() > 0)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * The same as above, this one is for getting the list of all products that must
     * be removed from cart. (they are from closed restaurants)
     *
     * @return list of products
     */
    public ArrayList<Product> getToBeRemovedProductsList() {
        // The same list instance is cleared, refilled and returned on every call, so an earlier
        // result changes when this runs again.
        productList.clear();
        toBeRemovedProductList.clear();
        // Checks a copy of the cart's products rather than the cart's own list.
        for (Product product : App.getCart().getProducts()) {
            productList.add(product);
        }

        for (Product product : productList) {
            // Unlike isCartGoodToGo, quantity is not checked here, so zero-quantity products from
            // closed restaurants are returned as well.
            if (!checkIfRestIsOpenedUtil.isRestaurantOpened(product.getRestaurant())) {
                toBeRemovedProductList.add(product);
            }
        }
        return toBeRemovedProductList;
    }

    /**
     * Sets the cart quantity of every product from a closed restaurant to zero.
     */
    public void removeProductsFromClosedRestAndSendUpdateSignal() {
        // Products are set to quantity zero rather than removed, which is the state isCartGoodToGo
        // ignores.
        for (Product product : getToBeRemovedProductsList()) {
            App.getCart().setProductQuantity(product, 0);
        }
    }

}
