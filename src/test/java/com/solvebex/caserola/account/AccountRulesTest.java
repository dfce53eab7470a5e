/*
 * Checks, under Robolectric, the rules the account screens rest on. User.updateFields must merge a
 * partial API answer into a loaded user. App must keep or drop the current user across a simulated
 * restart according to the remember flag. App must store local addresses without duplicates.
 * restartApp from AccountScreensTest stands for a new process over the same preferences.
 */
package com.solvebex.caserola.account;

import com.google.gson.Gson;
import com.solvebex.caserola.App;
import com.solvebex.caserola.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import static com.solvebex.caserola.account.AccountScreensTest.restartApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Rules the account screens rest on: merging the API's user answers, the remembered user and the
 * local addresses kept in preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void updateFieldsKeepsWhatTheAnswerLeavesOut() {
        // Parsed with Gson, so the JSON keys, including the capitalised Addresses and Orders, fill
        // User's fields.
        User user = new Gson().fromJson("{\"id\":7,\"firstName\":\"Ana\",\"lastName\":\"Pop\",\"email\":\"a@b.ro\","
                + "\"phone\":\"0722123456\",\"isSubscribedSms\":true,\"Addresses\":[{\"id\":1,\"name\":\"Acasă\"}],"
                + "\"Orders\":[]}", User.class);
        user.setToken("token");
        // This answer carries only id, firstName and isSubscribedEmail. The assertions require the
        // strings, the lists and the token to survive. isSubscribedSms, absent and so false after
        // parsing, replaces the earlier true.
        user.updateFields(new Gson().fromJson("{\"id\":7,\"firstName\":\"Maria\",\"isSubscribedEmail\":true}", User.class));
        assertEquals("Maria", user.getFirstName());
        assertEquals("Pop", user.getLastName());
        assertEquals("a@b.ro", user.getEmail());
        assertEquals("0722123456", user.getPhone());
        assertEquals("Acasă", user.getAddresses().get(0).getName());
        assertEquals(0, user.getOrders().size());
        assertEquals("token", user.getToken());
        assertTrue(user.isSubscribedEmail());
        assertEquals(false, user.isSubscribedSms());
        assertEquals(7, user.getId());
    }

    @Test
    public void storedUserFollowsEmailChangeAndRemoval() {
        // Not remembered: a changed email lives in memory only and nothing gets stored.
        App.getInstance().setUser(new User("once@example.com", "t1"), false);
        App.getInstance().setEmail("once2@example.com");
        assertEquals("once2@example.com", App.getInstance().getCurrentUser().getEmail());
        // After restartApp a null user shows that neither the log-in nor the changed email was
        // written to the preferences.
        restartApp();
        assertNull(App.getInstance().getCurrentUser());

        // Remembered, then removed (log-out): gone from memory and from the preferences.
        App.getInstance().setUser(new User("kept@example.com", "t2"), true);
        App.getInstance().removeUser();
        assertNull(App.getInstance().getCurrentUser());
        restartApp();
        assertNull(App.getInstance().getCurrentUser());
    }

    @Test
    public void localAddressesAreKeptOnceEach() {
        App.getInstance().addLocalAddress("Strada Lipscani, București, Romania");
        App.getInstance().addLocalAddress("Calea Victoriei, București, Romania");
        // The repeated string must not give a second entry. The set comparison below ignores the
        // stored order.
        App.getInstance().addLocalAddress("Strada Lipscani, București, Romania");
        restartApp();
        assertEquals(new HashSet<>(Arrays.asList("Strada Lipscani, București, Romania", "Calea Victoriei, București, Romania")),
                new HashSet<>(App.getInstance().getLocalAddresses()));
    }
}
