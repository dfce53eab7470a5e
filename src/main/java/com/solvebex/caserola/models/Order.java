/*
 * Read-only description of an order: id, state, the placed and sent dates, a Duration, total and
 * subtotal as doubles, an int shipping cost, a mobilpay flag, the product list and url, data and
 * envKey strings. No field is assigned anywhere in this class, so every value comes from outside
 * it, and getProducts returns whatever list is held, which may be null.
 */
package com.solvebex.caserola.models;

import java.util.Date;
import java.util.List;

public class Order {
    private long id;
    private String state;
    private Date datePlaced;
    private Date dateSent;
    private Duration duration;
    private double total;
    private double subtotal;
    private int shippingCost;
    private boolean mobilpay;
    private List<Product> Products;
    private String url;
    private String data;
    private String envKey;

    public List<Product> getProducts() {
        return Products;
    }

    public String getState() {
        return state;
    }

    public Date getDatePlaced() {
        return datePlaced;
    }

    public double getTotal() {
        return total;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public Duration getDuration() {
        return duration;
    }

    public int getShippingCost() {
        return shippingCost;
    }

    public Date getDateSent() {
        return dateSent;
    }

    public boolean isMobilpay() {
        return mobilpay;
    }

    public String getUrl() {
        return url;
    }

    public String getData() {
        return data;
    }

    public String getEnvKey() {
        return envKey;
    }
}
