package com.solvebex.caserola.utils;

/**
 * This class will be used for formatting the price
 * that is being shown on the view.
 */
public class ProductUtils {

    public static String priceRepresentation(double price) {
        // Check to see if the RON price doesn't have a digit difference from the RON integer value (e.g. 45 RON vs. 45.0 RON)
        if ((price - Math.round(price)) == 0) {
            return String.format("%.0f", price);
        }
        // One decimal where that is exact (12.5), two otherwise (4.99), so no price is rounded.
        if ((price * 10 - Math.round(price * 10)) == 0) {
            return String.format("%.1f", price);
        }
        return String.format("%.2f", price);
    }
}
