/*
 * Wraps a single User that getUser returns; nothing in this class sets it.
 */
package com.solvebex.caserola.models;

public class LoginData {
    private User user;

    public LoginData() {
    }

    public User getUser() {
        return user;
    }
}
