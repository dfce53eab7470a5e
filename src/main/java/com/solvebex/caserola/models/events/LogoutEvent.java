package com.solvebex.caserola.models.events;

/**
 * Event fired when user logout
 */
public class LogoutEvent {
}
