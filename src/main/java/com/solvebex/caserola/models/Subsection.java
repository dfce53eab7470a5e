package com.solvebex.caserola.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of products inside a menu section.
 */
public class Subsection implements Parcelable {
    private String name;
    private List<Product> Products = new ArrayList<>();

    /**
     * Gson builds subsections through this constructor, so a subsection without products keeps
     * its empty list.
     */
    private Subsection() {
    }

    protected Subsection(Parcel in) {
        name = in.readString();
        Products = in.createTypedArrayList(Product.CREATOR);
    }

    public static final Creator<Subsection> CREATOR = new Creator<Subsection>() {
        @Override
        public Subsection createFromParcel(Parcel in) {
            return new Subsection(in);
        }

        @Override
        public Subsection[] newArray(int size) {
            return new Subsection[size];
        }
    };

    public String getName() {
        return name;
    }

    public List<Product> getProducts() {
        return Products;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        // Laid out as writeTypedList does, each product without its restaurant (Product.IN_MENU).
        parcel.writeInt(Products.size());
        for (Product product : Products) {
            parcel.writeInt(1);
            product.writeToParcel(parcel, i | Product.IN_MENU);
        }
    }
}
