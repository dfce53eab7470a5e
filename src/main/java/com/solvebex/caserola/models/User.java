/*
 * Holds one user's profile, credentials, app token, subscription flags, addresses and orders.
 * updateFields merges another User into this one: null strings and lists keep the current values,
 * but id and both subscription flags are always overwritten. updateAddress changes the addresses
 * of App's current user, not this instance. hasDetails reports whether both first and last name
 * are set.
 */
package com.solvebex.caserola.models;

import com.solvebex.caserola.App;

import java.util.List;

public class User {

    private long id;
    private String firstName;
    private String lastName;
    private String email;
    private String password;
    private String phone;
    private boolean isSubscribedEmail;
    private boolean isSubscribedSms;
    /**
     * Addresses and Orders stay null under every constructor, so getAddresses and getOrders can
     * return null until a list is set.
     */
    private List<Address> Addresses;
    private List<Order> Orders;
    /**
     * The (email, token) constructor and setToken set the token; updateFields never touches it or
     * the password.
     */
    private String token;

    /**
     * Names, phone and lists stay null here, so hasDetails is false for such a user.
     */
    public User(String email, String token) {
        this.token = token;
        this.email = email;
    }

    public User(String firstName, String lastName, String phone, String email) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.email = email;
    }

    public User() {
    }

    public void updateFields(User user) {
        if (user.email != null) {
            this.email = user.email;
        }
        if (user.firstName != null) {
            this.firstName = user.firstName;
        }
        if (user.lastName != null) {
            this.lastName = user.lastName;
        }
        if (user.phone != null) {
            this.phone = user.phone;
        }

        // These three are copied without a null check. A source built with the no-arg constructor
        // resets id to 0 and both flags to false.
        this.id = user.id;
        this.isSubscribedEmail = user.isSubscribedEmail;
        this.isSubscribedSms = user.isSubscribedSms;
        // The list reference is assigned, so both users share the same list object.
        if (user.Orders != null)
            this.Orders = user.Orders;
        if (user.Addresses != null)
            this.Addresses = user.Addresses;
    }

    /**
     * Works on the addresses of App's getCurrentUser, not on this instance. Every entry whose id
     * matches gets all fields copied over. No match changes nothing.
     */
    public void updateAddress(Address address) {
        // Throws NullPointerException if App has no current user or that user's address list is
        // null.
        List<Address> adds = App.getInstance().getCurrentUser().getAddresses();
        for (Address findAddress: adds) {
            if (findAddress.getId() == address.getId()) {
                findAddress.setName(address.getName());
                findAddress.setStreet(address.getStreet());
                findAddress.setNumber(address.getNumber());
                findAddress.setApartment(address.getApartment());
                findAddress.setBloc(address.getBloc());
                findAddress.setFloor(address.getFloor());
                findAddress.setInterphone(address.getInterphone());
                findAddress.setNotes(address.getNotes());
                findAddress.setOther(address.getOther());
                findAddress.setStairs(address.getStairs());
            }
        }
    }


    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Email and phone are not checked, so a user with names but no phone still counts as having
     * details.
     */
    public boolean hasDetails() {
        return firstName != null && lastName != null;
    }

    public boolean isSubscribedEmail() {
        return isSubscribedEmail;
    }

    public boolean isSubscribedSms() {
        return isSubscribedSms;
    }

    public long getId() {
        return id;
    }

    public List<Order> getOrders() {
        return Orders;
    }

    public List<Address> getAddresses() {
        return Addresses;
    }

    public void setAddresses(List<Address> addresses) {
        // Stores the caller's list itself, so later changes to that list show up here.
        Addresses = addresses;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
