/*
 * Street entry read through getName and getNormalisedName; nothing in this class assigns its
 * fields.
 */
package com.solvebex.caserola.models;

public class Street {
    private long id;
    private String name;
    private String normalisedName;

    public String getName() {
        return name;
    }

    public String getNormalisedName() {
        return normalisedName;
    }
}
