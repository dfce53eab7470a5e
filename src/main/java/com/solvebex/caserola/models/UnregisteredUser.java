/*
 * Contact details for an unregistered user: first and last name, phone, email and an
 * email-subscription flag, all set only by the constructor.
 */
package com.solvebex.caserola.models;

public class UnregisteredUser {
    private String firstName;
    private String lastName;
    private String phone;
    private String email;
    private boolean isSubscribedEmail;

    public UnregisteredUser(String firstName, String lastName, String phone,
                            String email, boolean isSubscribedEmail) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.email = email;
        this.isSubscribedEmail = isSubscribedEmail;
    }
}
