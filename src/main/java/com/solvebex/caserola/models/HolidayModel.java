package com.solvebex.caserola.models;

/**
 * The server's state: active is 1 while orders are taken, 0 while it is closed.
 */
public class HolidayModel {
    private int active;

    public int getActive() {
        return active;
    }
}
