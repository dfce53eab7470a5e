/*
 * Carries a restaurant's weekly hours and moves them between components through a Parcel. Each day
 * has an opening time, a closing time and a closed flag, read back through plain getters. The
 * Parcel constructor and writeToParcel must handle the fields in the same order, Monday to Sunday
 * and within each day open, close, flag, because a Parcel is read by position. A field added to
 * one must go into the same slot in the other.
 */
package com.solvebex.caserola.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A restaurant's week: for each day the opening and closing time ("HH:mm") and whether it is
 * closed that day.
 */
public class Schedule implements Parcelable {
    /**
     * Times are kept as the strings received; nothing here parses or checks them, so a null or
     * malformed value passes through.
     */
    private String mondayOpen;
    private String mondayClose;
    /**
     * The flag is stored apart from the times, so a day can carry times and still be marked
     * closed.
     */
    private boolean mondayIsClosed;
    private String tuesdayOpen;
    private String tuesdayClose;
    private boolean tuesdayIsClosed;
    private String wednesdayOpen;
    private String wednesdayClose;
    private boolean wednesdayIsClosed;
    private String thursdayOpen;
    private String thursdayClose;
    private boolean thursdayIsClosed;
    private String fridayOpen;
    private String fridayClose;
    private boolean fridayIsClosed;
    private String saturdayOpen;
    private String saturdayClose;
    private boolean saturdayIsClosed;
    private String sundayOpen;
    private String sundayClose;
    private boolean sundayIsClosed;

    /**
     * Reads in exactly the order writeToParcel writes: for each day, two strings and then one
     * byte.
     */
    protected Schedule(Parcel in) {
        mondayOpen = in.readString();
        mondayClose = in.readString();
        // Any non-zero byte reads as closed; writeToParcel writes only 1 or 0.
        mondayIsClosed = in.readByte() != 0;
        tuesdayOpen = in.readString();
        tuesdayClose = in.readString();
        tuesdayIsClosed = in.readByte() != 0;
        wednesdayOpen = in.readString();
        wednesdayClose = in.readString();
        wednesdayIsClosed = in.readByte() != 0;
        thursdayOpen = in.readString();
        thursdayClose = in.readString();
        thursdayIsClosed = in.readByte() != 0;
        fridayOpen = in.readString();
        fridayClose = in.readString();
        fridayIsClosed = in.readByte() != 0;
        saturdayOpen = in.readString();
        saturdayClose = in.readString();
        saturdayIsClosed = in.readByte() != 0;
        sundayOpen = in.readString();
        sundayClose = in.readString();
        sundayIsClosed = in.readByte() != 0;
    }

    /**
     * Android reads this field by name to rebuild schedules from a Parcel. newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<Schedule> CREATOR = new Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel in) {
            return new Schedule(in);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };

    public String getMondayOpen() {
        return mondayOpen;
    }

    public String getMondayClose() {
        return mondayClose;
    }

    public boolean getMondayIsClosed() {
        return mondayIsClosed;
    }

    public String getTuesdayOpen() {
        return tuesdayOpen;
    }

    public String getTuesdayClose() {
        return tuesdayClose;
    }

    public boolean getTuesdayIsClosed() {
        return tuesdayIsClosed;
    }

    public String getWednesdayOpen() {
        return wednesdayOpen;
    }

    public String getWednesdayClose() {
        return wednesdayClose;
    }

    public boolean getWednesdayIsClosed() {
        return wednesdayIsClosed;
    }

    public String getThursdayOpen() {
        return thursdayOpen;
    }

    public String getThursdayClose() {
        return thursdayClose;
    }

    public boolean getThursdayIsClosed() {
        return thursdayIsClosed;
    }

    public String getFridayOpen() {
        return fridayOpen;
    }

    public String getFridayClose() {
        return fridayClose;
    }

    public boolean getFridayIsClosed() {
        return fridayIsClosed;
    }

    public String getSaturdayOpen() {
        return saturdayOpen;
    }

    public String getSaturdayClose() {
        return saturdayClose;
    }

    public boolean getSaturdayIsClosed() {
        return saturdayIsClosed;
    }

    public String getSundayOpen() {
        return sundayOpen;
    }

    public String getSundayClose() {
        return sundayClose;
    }

    public boolean getSundayIsClosed() {
        return sundayIsClosed;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null time survives the trip, since writeString records null and readString gives it
        // back.
        parcel.writeString(mondayOpen);
        parcel.writeString(mondayClose);
        // Each boolean becomes one byte, 1 for closed and 0 otherwise, matching the readByte check
        // in the constructor.
        parcel.writeByte((byte) (mondayIsClosed ? 1 : 0));
        parcel.writeString(tuesdayOpen);
        parcel.writeString(tuesdayClose);
        parcel.writeByte((byte) (tuesdayIsClosed ? 1 : 0));
        parcel.writeString(wednesdayOpen);
        parcel.writeString(wednesdayClose);
        parcel.writeByte((byte) (wednesdayIsClosed ? 1 : 0));
        parcel.writeString(thursdayOpen);
        parcel.writeString(thursdayClose);
        parcel.writeByte((byte) (thursdayIsClosed ? 1 : 0));
        parcel.writeString(fridayOpen);
        parcel.writeString(fridayClose);
        parcel.writeByte((byte) (fridayIsClosed ? 1 : 0));
        parcel.writeString(saturdayOpen);
        parcel.writeString(saturdayClose);
        parcel.writeByte((byte) (saturdayIsClosed ? 1 : 0));
        parcel.writeString(sundayOpen);
        parcel.writeString(sundayClose);
        parcel.writeByte((byte) (sundayIsClosed ? 1 : 0));
    }
}
