/*
 * Holds a HolidayModel that getHoliday reads and setHoliday replaces.
 */
package com.solvebex.caserola.models;

public class ServerActivityModel {

    private HolidayModel Holiday;

    public HolidayModel getHoliday() {
        return Holiday;
    }
    public void setHoliday(HolidayModel holidayModel) {
        this.Holiday = holidayModel;
    }
}
