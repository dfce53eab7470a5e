/*
 * Holds one menu section's name, sort index and subsections, and passes them through a Parcel. The
 * constructor reads the name, the index and then the subsection list, in the order writeToParcel
 * writes them. Subsections are written with writeTypedList and rebuilt through Subsection.CREATOR,
 * so each is parcelled by its own writeToParcel.
 */
package com.solvebex.caserola.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A page of a restaurant's menu; sections are ordered by sortIndex.
 */
public class Section implements Parcelable {
    private String name;
    private int sortIndex;
    private List<Subsection> Subsections;

    protected Section(Parcel in) {
        name = in.readString();
        sortIndex = in.readInt();
        Subsections = in.createTypedArrayList(Subsection.CREATOR);
    }

    public static final Creator<Section> CREATOR = new Creator<Section>() {
        @Override
        public Section createFromParcel(Parcel in) {
            return new Section(in);
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };

    public String getName() {
        return name;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public List<Subsection> getSubsections() {
        return Subsections;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeInt(sortIndex);
        parcel.writeTypedList(Subsections);
    }
}
