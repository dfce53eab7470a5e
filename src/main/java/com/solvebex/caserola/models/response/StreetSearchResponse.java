/*
 * Wraps an ArrayList of Street as data; getData returns it unchanged.
 */
package com.solvebex.caserola.models.response;

import com.solvebex.caserola.models.Street;

import java.util.ArrayList;

public class StreetSearchResponse {

    private ArrayList<Street> data;

    public ArrayList<Street> getData() {
        return data;
    }
}
