/*
 * Mutable address record: a name, street, number, bloc, stairs, apartment, floor, interphone,
 * notes and an extra other field, plus an int id, each with a getter and a setter.
 */
package com.solvebex.caserola.models;

public class Address {
    private int id;
    private String name;
    private String street;
    private String number;
    private String other;
    private String notes;
    private String bloc;
    private String stairs;
    private String apartment;
    private String floor;
    private String interphone;

    /**
     * Takes every field except id and other, so id stays 0 and other stays null until setId and
     * setOther are called. Parameters run bloc, stairs, apartment, floor, interphone and then
     * notes, which differs from the field order, so positional callers must follow this signature.
     */
    public Address(String name, String street, String number, String bloc,
                   String stairs, String apartment, String floor, String interphone,
                   String notes) {
        this.name = name;
        this.street = street;
        this.number = number;
        this.bloc = bloc;
        this.stairs = stairs;
        this.apartment = apartment;
        this.floor = floor;
        this.interphone = interphone;
        this.notes = notes;
    }

    /**
     * Returns only the name, so anything that prints the object through toString shows the name
     * alone, and string concatenation with a null name yields "null".
     */
    @Override
    public String toString() {
        return name;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setApartment(String apartment) {
        this.apartment = apartment;
    }

    public void setBloc(String bloc) {
        this.bloc = bloc;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInterphone(String interphone) {
        this.interphone = interphone;
    }

    public void setStairs(String stairs) {
        this.stairs = stairs;
    }

    public String getName() {
        return name;
    }

    public String getStreet() {
        return street;
    }

    public String getNumber() {
        return number;
    }

    public String getOther() {
        return other;
    }

    public String getNotes() {
        return notes;
    }

    public String getBloc() {
        return bloc;
    }

    public String getStairs() {
        return stairs;
    }

    public String getApartment() {
        return apartment;
    }

    public String getFloor() {
        return floor;
    }

    public String getInterphone() {
        return interphone;
    }
}
