/*
 * Robolectric tests that fill the shared cart with CartFixtures.add, open either the cart screen
 * or the toolbar tray popup, and check the rows, subtotal, tax, total, minimum-order notice and
 * order button against the API server started by TestSupport.startApi. The static helpers idle,
 * text and account are also used by CheckoutTest, so any change to them affects both classes.
 * Before each test, setUp fixes the local clock at noon, so time-dependent checks give the same
 * answer on every run.
 */
package com.solvebex.caserola.cart;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.TestSupport;
import com.solvebex.caserola.models.Restaurant;
import com.solvebex.caserola.ui.activity.AccountActivity;
import com.solvebex.caserola.ui.activity.DetailsActivity;
import com.solvebex.caserola.ui.fragment.CartPopupFragment;
import com.solvebex.caserola.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.solvebex.caserola.cart.CartFixtures.add;
import static com.solvebex.caserola.cart.CartFixtures.restaurant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart popup (toolbar tray) and the cart screen (AccountActivity CART) against the API replacement. */
@RunWith(RobolectricTestRunner.class)
public class CartScreenTest {
    /**
     * Restaurant 1 from CartFixtures, rebuilt before each test; products 101, 103 and 104 below
     * are added to it by id.
     */
    private Restaurant casaBunicii;

    /**
     * Runs once, before any test of the class, so every test here talks to the same running
     * server.
     */
    @BeforeClass public static void api() { TestSupport.startApi(); }

    @Before public void setUp() {
        // Fixes the app's clock at 12:00, so checks that depend on the time of day, such as the
        // closed-restaurant dialog below, behave the same on each run.
        TestSupport.setLocalTime(12, 0);
        casaBunicii = restaurant(1);
    }

    /** Also lets ButterKnife's debounced clicks (re-enabled by a main-looper post) work in the next test. */
    @After public void tearDown() { idle(); }

    /**
     * Runs every task already due on Robolectric's main looper; posted work from clicks, lifecycle
     * steps and adapter updates only shows in the views after this.
     */
    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Casts the found view to TextView, so an id that is missing or is not a text view fails the
     * test right at the lookup.
     */
    static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    static AccountActivity account(int type) {
        // TYPE selects which screen AccountActivity shows, for example CART or CHECKOUT.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class).putExtra(AccountActivity.TYPE, type);
        // setup() drives the activity through create, start and resume; the idle that follows lets
        // fragment transactions posted during those steps commit before the caller reads views.
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The list row showing the product named name. */
    static View row(RecyclerView list, String name) {
        // Only the RecyclerView's attached children are searched, not the adapter's items, so the
        // product has to be in a laid-out row to be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.name).equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    @Test public void cartScreenShowsRowsAndTotalsAndARemovedRowBringsTheMinimumNotice() {
        add(casaBunicii, 103, 2);
        add(casaBunicii, 101, 1);
        AccountActivity activity = account(AccountActivity.CART);
        View screen = activity.findViewById(R.id.fragment_container);
        RecyclerView list = activity.findViewById(R.id.product_list);

        // Worked numbers: the row for product 103 reads 48 for x2, and the subtotal is 62.5, so
        // product 101 accounts for 14.5; the total of 72.5 is the subtotal plus the tax of 10.
        assertEquals(2, list.getChildCount());
        View sarmale = row(list, "Sarmale cu mămăligă");
        assertEquals("x2", text(sarmale, R.id.quantity));
        assertEquals("48", text(sarmale, R.id.price));
        assertEquals("62.5", text(screen, R.id.subtotal));
        assertEquals("10", text(screen, R.id.tax));
        assertEquals("Total: 72.5 lei", text(screen, R.id.total));
        assertEquals(View.GONE, activity.findViewById(R.id.minimum_order).getVisibility());
        assertTrue(activity.findViewById(R.id.order).isEnabled());

        // Removing product 101 leaves subtotal 48 and total 58, which is 48 plus 10; the notice
        // now shows and ordering is off, so the minimum lies above 48 and not above 62.5.
        row(list, "Ciorbă de burtă").findViewById(R.id.remove).performClick();
        // The removal updates the adapter and totals through posted work, which only runs after
        // this idle.
        idle();
        assertEquals(1, list.getChildCount());
        assertEquals("48", text(screen, R.id.subtotal));
        assertEquals("Total: 58 lei", text(screen, R.id.total));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.minimum_order).getVisibility());
        assertFalse(activity.findViewById(R.id.order).isEnabled());
    }

    @Test public void trayPopupFollowsTheCartAndItsOrderOpensCheckout() {
        add(casaBunicii, 101, 1);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DetailsActivity.class).putExtra(Constants.RESTAURANT_ID, 1L)).setup().get();
        idle();
        // Opens the tray through the options menu, as a toolbar tap does; the idle lets the
        // popup's fragment transaction commit.
        shadowOf(details).clickMenuItem(R.id.action_tray);
        idle();
        CartPopupFragment popup = null;
        // The popup is found by type among the added fragments; if none was added, popup stays
        // null and getView below throws.
        for (Fragment fragment : details.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CartPopupFragment) popup = (CartPopupFragment) fragment;
        }
        View view = popup.getView();
        RecyclerView list = view.findViewById(R.id.product_list);
        assertEquals(1, list.getChildCount());
        assertEquals("Ciorbă de burtă", text(list.getChildAt(0), R.id.name));
        // With only product 101 in the cart, the subtotal is 14.5 and the total is 24.5, which is
        // 14.5 plus 10 tax; this is under the minimum, so ordering is disabled.
        assertEquals("14.5", text(view, R.id.subtotal));
        assertEquals("24.5", text(view, R.id.total));
        assertEquals(View.VISIBLE, view.findViewById(R.id.minimum_order).getVisibility());
        assertFalse(view.findViewById(R.id.order).isEnabled());

        // The same list and view objects are read again after this add, so these asserts pass only
        // if the open popup refreshes in place when the cart changes.
        add(casaBunicii, 103, 2);
        idle();
        assertEquals(2, list.getChildCount());
        assertEquals("72.5", text(view, R.id.total));
        assertTrue(view.findViewById(R.id.order).isEnabled());

        // Order in the tray must start checkout and also dismiss the popup, which the isAdded
        // check below confirms.
        view.findViewById(R.id.order).performClick();
        idle();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AccountActivity.CHECKOUT, next.getIntExtra(AccountActivity.TYPE, 0));
        assertFalse(popup.isAdded());
    }

    @Test public void closedRestaurantProductsAreFlaggedByTheDialogAndZeroedByItsOk() {
        // Per this test's name, restaurant 5's products count as closed at the noon set in setUp,
        // so ordering them raises the dialog instead of starting checkout.
        Restaurant taverna = restaurant(5);
        add(taverna, 501, 1);
        add(taverna, 502, 1);
        AccountActivity activity = account(AccountActivity.CART);
        activity.findViewById(R.id.order).performClick();
        idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No activity starts while the dialog is up, so the order waits for the user's answer.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // OK sets each flagged product's quantity to zero but keeps its row: the row reads x0, the
        // cart count becomes 0, the subtotal becomes 0, and ordering is disabled.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, App.getCart().getProductCount());
        RecyclerView list = activity.findViewById(R.id.product_list);
        assertEquals("x0", text(row(list, "Doradă la grătar"), R.id.quantity));
        assertEquals("0", text(activity.findViewById(R.id.fragment_container), R.id.subtotal));
        assertFalse(activity.findViewById(R.id.order).isEnabled());
    }

    @Test public void cartScreenOrderOpensCheckoutAndAnInactiveServerShowsItsToast() {
        add(casaBunicii, 104, 2);
        AccountActivity activity = account(AccountActivity.CART);
        View order = activity.findViewById(R.id.order);
        // With the server still counted as active, the click starts checkout at once, with no
        // looper turn needed.
        order.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountActivity.CHECKOUT, next.getIntExtra(AccountActivity.TYPE, 0));
        // Needed before the second click, because the debounce on the order button is only cleared
        // by a main-looper post.
        idle();

        // As the server-status answer does when the API reports a holiday (no looper turn until the click).
        App.getInstance().setIsServerActive(false);
        order.performClick();
        // With the server flag false, the click starts nothing and only shows the unavailable
        // toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.server_activity_unavailable), ShadowToast.getTextOfLatestToast());
    }
}
