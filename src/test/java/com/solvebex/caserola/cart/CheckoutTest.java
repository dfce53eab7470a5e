/*
 * Robolectric tests that drive the checkout form of AccountActivity CHECKOUT against the API
 * server. They cover a signed-in user's prefilled form, guest orders paid in cash or by card,
 * field validation, a company error returned by the API, the online-card payment page and a
 * network failure. setUp fixes the time, stores a picked address and puts two products of
 * restaurant 1 in the cart, so every test starts with a cart that can be ordered. A successful
 * order is shown by the confirmation text and an emptied cart; a failed one by a cart that keeps
 * its items and a send button that is enabled again. The form sits in the last item of the
 * checkout list and is reached through footer; the WebView shadow captures the payment post so the
 * test can replay it over HTTP.
 */
package com.solvebex.caserola.cart;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.TestSupport;
import com.solvebex.caserola.interactor.LoginInteractor;
import com.solvebex.caserola.interactor.RegisterInteractor;
import com.solvebex.caserola.listener.OnLoginListener;
import com.solvebex.caserola.listener.OnRegisterListener;
import com.solvebex.caserola.models.Restaurant;
import com.solvebex.caserola.models.User;
import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.LoginResponse;
import com.solvebex.caserola.models.response.RegisterResponse;
import com.solvebex.caserola.ui.activity.AccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.solvebex.caserola.cart.CartFixtures.add;
import static com.solvebex.caserola.cart.CartFixtures.restaurant;
import static com.solvebex.caserola.cart.CartScreenTest.account;
import static com.solvebex.caserola.cart.CartScreenTest.idle;
import static com.solvebex.caserola.cart.CartScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout (AccountActivity CHECKOUT) against the API replacement, up to the confirmation screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CheckoutTest.PostRecordingWebView.class)
public class CheckoutTest {
    /** Robolectric's WebView loads nothing; this one records what postUrl got. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Static so the test can read them without reaching the shadow instance; they hold the
         * last post until something overwrites them.
         */
        static String url;
        static byte[] body;

        /**
         * Replaces the real postUrl, so nothing is loaded; the shadow only records the target URL
         * and the form bytes.
         */
        @Implementation protected void postUrl(String postUrl, byte[] postData) {
            url = postUrl;
            body = postData;
        }
    }

    @BeforeClass public static void api() { TestSupport.startApi(); }

    /**
     * Drains posts left by the test, including the one that re-enables debounced clicks.
     */
    @After public void tearDown() { idle(); }

    @Before public void setUp() {
        // Fixes the clock at noon, as CartScreenTest does, so opening-hours checks pass the same
        // way on every run.
        TestSupport.setLocalTime(12, 0);
        // What the address screen stores for the picked address.
        App.getInstance().setHomeScreenAddress("Strada Lipscani");
        App.getInstance().setAddressNumber("12");
        // Product 103 x2 and 101 x1 give a subtotal of 62.5, as traced in CartScreenTest, which is
        // above the minimum, so checkout accepts the cart.
        Restaurant casaBunicii = restaurant(1);
        add(casaBunicii, 103, 2);
        add(casaBunicii, 101, 1);
    }

    private static View footer(AccountActivity activity) {
        RecyclerView list = activity.findViewById(R.id.checkout_list);
        // The form is the adapter's last item; findViewHolderForAdapterPosition returns null when
        // that item is not laid out, so this relies on the whole list fitting in the test window.
        return list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
    }

    private static EditText field(View footer, int id) { return footer.findViewById(id); }

    private static void fillGuest(View footer) {
        field(footer, R.id.name).setText("Ion");
        field(footer, R.id.last_name).setText("Popescu");
        // System.nanoTime makes each run's guest email different from the ones earlier tests sent
        // to the same server.
        field(footer, R.id.email).setText("ion." + System.nanoTime() + "@example.com");
        field(footer, R.id.phone).setText("0722123456");
    }

    private static String confirmation(AccountActivity activity) {
        // The confirmation screen only appears after the order call answers on another thread, so
        // the lookup polls until its message view exists.
        TestSupport.waitFor(() -> activity.findViewById(R.id.confirm_message) != null);
        return text(activity.findViewById(R.id.fragment_container), R.id.confirm_message);
    }

    @Test public void signedInUserGetsThePrefilledFormAndACardOrderIsConfirmed() {
        // A fresh email lets registration succeed even when the server already holds users from
        // earlier tests.
        String email = "maria." + System.nanoTime() + "@example.com";
        Map<String, String> account = new HashMap<>();
        account.put("firstName", "Maria");
        account.put("lastName", "Ionescu");
        account.put("phone", "0733111222");
        account.put("password", "parola123");
        account.put("email", email);
        final boolean[] registered = new boolean[1];
        // Registers through the app's own interactor; the listener throws on an API error or a
        // network failure, and otherwise waitFor keeps polling until the success flag is set.
        new RegisterInteractor().register(account, new OnRegisterListener() {
            @Override public void onFinished(RegisterResponse response) { registered[0] = true; }
            @Override public void onError(ApiError error) { throw new AssertionError(error); }
            @Override public void onFailure(Throwable error) { throw new AssertionError(error); }
        });
        TestSupport.waitFor(() -> registered[0]);
        // The user starts with only an email and a null token, as after a log-in; the token comes
        // from the login answer, and the name and phone are loaded later by the cart screen.
        final User user = new User(email, null);
        new LoginInteractor().performLogin(email, "parola123", new OnLoginListener() {
            @Override public void onFinished(LoginResponse response) { user.setToken(response.getData().getAppToken()); }
            @Override public void onError(ApiError error) { throw new AssertionError(error); }
            @Override public void onFailure(Throwable error) { throw new AssertionError(error); }
        });
        TestSupport.waitFor(() -> user.getToken() != null);
        App.getInstance().setUser(user, false);

        // From the cart screen (which loads the user's details) to checkout.
        AccountActivity cart = account(AccountActivity.CART);
        // The checkout form prefills from the user's details, so the test waits for the cart
        // screen's request to fill them before ordering.
        TestSupport.waitFor(user::hasDetails);
        cart.findViewById(R.id.order).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        // The intent the cart screen started is built into a real activity, so checkout runs with
        // exactly the extras the cart screen set.
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, next).setup().get();
        idle();

        View footer = footer(activity);
        assertEquals("Maria", text(footer, R.id.name));
        assertEquals("Ionescu", text(footer, R.id.last_name));
        assertEquals(email, text(footer, R.id.email));
        assertEquals("0733111222", text(footer, R.id.phone));
        // Street and number come from the address stored in setUp, not from the user's account.
        assertEquals("Strada Lipscani", text(footer, R.id.street));
        assertEquals("12", text(footer, R.id.number));

        // Unlike the online_card path tested below, the card option confirms the order without a
        // payment page and clears the cart.
        footer.findViewById(R.id.card).performClick();
        footer.findViewById(R.id.send_order).performClick();
        assertEquals(activity.getString(R.string.order_ok_message), confirmation(activity));
        assertTrue(App.getCart().getItems().isEmpty());
    }

    @Test public void guestCashOrderIsConfirmedAndEmptiesTheCart() {
        AccountActivity activity = account(AccountActivity.CHECKOUT);
        View footer = footer(activity);
        fillGuest(footer);
        footer.findViewById(R.id.cash).performClick();
        footer.findViewById(R.id.send_order).performClick();
        assertEquals(activity.getString(R.string.order_ok_message), confirmation(activity));
        assertTrue(App.getCart().getItems().isEmpty());
    }

    @Test public void validationStopsAtTheFirstEmptyOrMalformedField() {
        AccountActivity activity = account(AccountActivity.CHECKOUT);
        View footer = footer(activity);
        Button send = footer.findViewById(R.id.send_order);
        // An empty form: only the first field, name, gets an error, and last_name stays unmarked
        // because validation stops at the first failure.
        send.performClick();
        idle();
        assertEquals(activity.getString(R.string.err_name), field(footer, R.id.name).getError().toString());
        assertNull(field(footer, R.id.last_name).getError());

        fillGuest(footer);
        // A malformed email together with an empty phone: only the email is flagged, and the
        // button and cart are left untouched, so no request was sent.
        field(footer, R.id.email).setText("ion.popescu@");
        field(footer, R.id.phone).setText("");
        send.performClick();
        assertEquals(activity.getString(R.string.err_email_invalid), field(footer, R.id.email).getError().toString());
        assertNull(field(footer, R.id.phone).getError());
        assertTrue(send.isEnabled());
        assertFalse(App.getCart().getItems().isEmpty());
    }

    @Test public void companyInvoiceWithoutANameShowsTheApiErrorAndReenablesTheButton() {
        AccountActivity activity = account(AccountActivity.CHECKOUT);
        View footer = footer(activity);
        fillGuest(footer);
        footer.findViewById(R.id.company).performClick();
        // Choosing the company invoice reveals the company fields that the form then sends.
        assertEquals(View.VISIBLE, footer.findViewById(R.id.company_details).getVisibility());
        // A whitespace-only name is not caught by the form, because the send below does go out, so
        // the error checked later comes from the API's answer.
        field(footer, R.id.company_name).setText("  ");
        field(footer, R.id.cui).setText("RO123456");
        field(footer, R.id.reg_com).setText("J40/1/2020");
        field(footer, R.id.bank).setText("Banca");
        field(footer, R.id.iban).setText("RO49AAAA1B31007593840000");
        field(footer, R.id.headquarters).setText("București");
        Button send = footer.findViewById(R.id.send_order);
        send.performClick();
        // The button is disabled while the request is in flight, and it is enabled again once the
        // error answer has been handled.
        assertFalse(send.isEnabled());
        TestSupport.waitFor(send::isEnabled);
        // The field shows the API's own message text, not a string resource of the app.
        assertEquals("Lipseste numele companiei", field(footer, R.id.company_name).getError().toString());
        assertFalse(App.getCart().getItems().isEmpty());
    }

    @Test public void onlineCardShowsThePaymentPageAndAnUnpaidAnswerShowsTheFailure() throws IOException {
        // Cleared so that the assert below can only pass on a post made during this test.
        PostRecordingWebView.url = null;
        AccountActivity activity = account(AccountActivity.CHECKOUT);
        View footer = footer(activity);
        fillGuest(footer);
        footer.findViewById(R.id.online_card).performClick();
        footer.findViewById(R.id.send_order).performClick();
        WebView webView = activity.findViewById(R.id.web_view);
        TestSupport.waitFor(() -> webView.getVisibility() == View.VISIBLE);
        String api = System.getProperty("caserola.api.url");
        // Online card shows the WebView and posts the payment form to the API's pay path; the
        // shadow has recorded both the URL and the body.
        assertEquals(api + "pay", PostRecordingWebView.url);

        // The browser's part: post the form to the payment page and follow its redirect.
        HttpURLConnection page = (HttpURLConnection) new URL(PostRecordingWebView.url).openConnection();
        // Replays the recorded post byte for byte, with the form content type a browser would
        // send.
        page.setDoOutput(true);
        page.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = page.getOutputStream()) {
            out.write(PostRecordingWebView.body);
        }
        assertEquals(200, page.getResponseCode());
        String html;
        try (InputStream in = page.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // With the \A delimiter, Scanner returns the whole stream as one token.
            html = scanner.useDelimiter("\\A").next();
        }
        // The redirect target is taken from after url= up to the next quote; escaped &amp; is
        // turned back into & so the query parameters split as the app expects.
        Matcher redirect = Pattern.compile("url=([^\"]+)\"").matcher(html);
        assertTrue(redirect.find());
        String back = redirect.group(1).replace("&amp;", "&");
        // Hands the redirect to the app's WebViewClient as if the browser had started loading it;
        // the client reads the unpaid answer from that URL, hides the WebView and shows the
        // failure message.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, back, null);
        idle();

        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(activity.getString(R.string.order_failed_message), confirmation(activity));
    }

    @Test public void networkFailureShowsItsToastAndReenablesTheButton() {
        AccountActivity activity = account(AccountActivity.CHECKOUT);
        // Taken offline only after the activity has opened, so the screen itself loads normally
        // and only the order call fails.
        TestSupport.server.setOffline(true);
        try {
            View footer = footer(activity);
            fillGuest(footer);
            Button send = footer.findViewById(R.id.send_order);
            send.performClick();
            // The button is enabled again only after the failed call is handled, so waiting on it
            // orders the toast and cart checks after the failure.
            TestSupport.waitFor(send::isEnabled);
            assertEquals(activity.getString(R.string.network_connection_error), ShadowToast.getTextOfLatestToast());
            assertFalse(App.getCart().getItems().isEmpty());
        } finally {
            // Restores the server in finally, because later tests share the same server instance.
            TestSupport.server.setOffline(false);
        }
    }
}
