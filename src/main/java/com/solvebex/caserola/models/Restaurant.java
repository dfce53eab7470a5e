/*
 * Restaurant record that Android components can pass as a Parcelable. writeToParcel writes id,
 * name, longDescription, description, excerpt, rating, numRatings, slug, Schedule and Sections in
 * that order, and the Parcel constructor reads them back in the same order. The no-argument
 * constructor leaves every field at its default.
 */
package com.solvebex.caserola.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Restaurant implements Parcelable {
    private long id;
    private String name;
    private String longDescription;
    private String description;
    private String excerpt;
    private float rating;
    private int numRatings;
    private com.solvebex.caserola.models.Schedule Schedule;
    private List<Section> Sections;
    private String slug;

    /**
     * Reads must mirror writeToParcel exactly, because adding or reordering a field on one side
     * only shifts every later value. Schedule is read with its own class's ClassLoader so that
     * readParcelable can find its CREATOR.
     */
    protected Restaurant(Parcel in) {
        id = in.readLong();
        name = in.readString();
        longDescription = in.readString();
        description = in.readString();
        excerpt = in.readString();
        rating = in.readFloat();
        numRatings = in.readInt();
        slug = in.readString();
        Schedule = in.readParcelable(com.solvebex.caserola.models.Schedule.class.getClassLoader());
        // Builds Section objects through Section.CREATOR and pairs with writeTypedList on the
        // write side.
        Sections = in.createTypedArrayList(Section.CREATOR);
    }

    /**
     * Lets Android recreate single Restaurant objects and arrays of them from a Parcel.
     */
    public static final Creator<Restaurant> CREATOR = new Creator<Restaurant>() {
        @Override
        public Restaurant createFromParcel(Parcel in) {
            return new Restaurant(in);
        }

        @Override
        public Restaurant[] newArray(int size) {
            return new Restaurant[size];
        }
    };

    public Restaurant() {
    }

    public String getName() {
        return name;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public float getRating() {
        return rating;
    }

    public String getDescription() {
        return description;
    }

    public String getSlug() {
        return slug;
    }

    public int getNumRatings() {
        return numRatings;
    }

    public long getId() {
        return id;
    }

    public List<Section> getSections() {
        return Sections;
    }

    /**
     * Returning 0 declares no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(name);
        parcel.writeString(longDescription);
        parcel.writeString(description);
        parcel.writeString(excerpt);
        parcel.writeFloat(rating);
        parcel.writeInt(numRatings);
        parcel.writeString(slug);
        parcel.writeParcelable(Schedule, i);
        parcel.writeTypedList(Sections);
    }

    public Schedule getSchedule() {
        return Schedule;
    }

    /**
     * Besides the Parcel constructor, this is the only place that assigns a field.
     */
    public void setSchedule(Schedule schedule) {
        Schedule = schedule;
    }
}
