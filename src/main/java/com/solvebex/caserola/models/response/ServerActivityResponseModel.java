/*
 * Wraps an ArrayList of ServerActivityModel as data and has a setter to replace it.
 * AccountActivity reads only the first entry's holiday.
 */
package com.solvebex.caserola.models.response;

import com.solvebex.caserola.models.ServerActivityModel;

import java.util.ArrayList;

public class ServerActivityResponseModel {

    private ArrayList<ServerActivityModel> data;

    public ArrayList<ServerActivityModel> getData() {
        return data;
    }

    public void setData(ArrayList<ServerActivityModel> data) {
        this.data = data;
    }
}
