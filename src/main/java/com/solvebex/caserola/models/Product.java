package com.solvebex.caserola.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A menu item. Its field names are the keys of the API's product JSON, both when a product is read
 * and when the order sends it back.
 */
public class Product implements Parcelable {
    /**
     * writeToParcel flag: the product is written inside its restaurant's menu, so its restaurant,
     * whose menu is being written, is left out instead of being written again without end.
     */
    static final int IN_MENU = 0x10000;

    private long id;
    private String name;
    private String description;
    private double price;
    private int quantity;
    private Restaurant Restaurant;

    protected Product(Parcel in) {
        id = in.readLong();
        name = in.readString();
        description = in.readString();
        price = in.readDouble();
        quantity = in.readInt();
        Restaurant = in.readParcelable(com.solvebex.caserola.models.Restaurant.class.getClassLoader());
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void increaseQuantity(int quantity) {
        this.quantity += quantity;
    }

    public Restaurant getRestaurant() {
        return Restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        Restaurant = restaurant;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeDouble(price);
        parcel.writeInt(quantity);
        parcel.writeParcelable((i & IN_MENU) != 0 ? null : Restaurant, i);
    }
}
