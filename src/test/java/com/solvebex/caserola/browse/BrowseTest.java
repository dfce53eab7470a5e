/*
 * Drives the browsing screens end to end under Robolectric, against the test API that TestSupport
 * starts once per class: the restaurants tab, the kitchens tab, a restaurant's menu with its cart
 * footer, and product search feeding back into a menu. Each test pins the local clock and starts
 * activities through the helpers. It then waits with TestSupport.waitFor for network answers and
 * drains the main looper with idle() before reading views. row() scrolls a position into view so
 * its holder exists, and texts() flattens a view tree into one string for prefix and contains
 * checks. App.getCart() is shared by every activity, which is how a second menu sees changes made
 * through the first.
 */
package com.solvebex.caserola.browse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.TestSupport;
import com.solvebex.caserola.adapter.RestaurantsListAdapter;
import com.solvebex.caserola.interactor.GetRestaurantsInteractor;
import com.solvebex.caserola.listener.OnGetRestaurantDetailsFinishedListener;
import com.solvebex.caserola.models.Product;
import com.solvebex.caserola.models.response.RestaurantDetailsResponse;
import com.solvebex.caserola.ui.activity.AccountActivity;
import com.solvebex.caserola.ui.activity.DetailsActivity;
import com.solvebex.caserola.ui.activity.MainActivity;
import com.solvebex.caserola.ui.activity.SearchActivity;
import com.solvebex.caserola.ui.fragment.RestaurantDetailsListFragment;
import com.solvebex.caserola.ui.fragment.RestaurantsFragment;
import com.solvebex.caserola.ui.fragment.SpecificsFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.TimeZone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing: restaurants tab, kitchens tab, restaurant menu, product search. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private static final TimeZone ZONE = TimeZone.getDefault();

    @BeforeClass
    public static void api() {
        // Started once for the whole class, so every test talks to the same server, and the
        // offline switch must always be turned back off.
        TestSupport.startApi();
    }

    @After
    public void zone() {
        TimeZone.setDefault(ZONE);
    }

    @Test
    public void restaurantsTabListsOpenFirstRefreshesAndOpensMenu() {
        TestSupport.setLocalTime(12, 0);
        App.getInstance().setHomeScreenAddressLatCoord(44.43);
        App.getInstance().setHomeScreenAddressLonCoord(26.10);
        MainActivity main = startMain();
        RestaurantsFragment fragment = fragment(main, RestaurantsFragment.class);
        RecyclerView list = fragment.getView().findViewById(R.id.restaurantsList);
        // The list fills asynchronously from the API; the test holds until all five restaurants
        // have arrived.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 5);

        // Taverna Mării is closed every day: last, greyed, with the closed rating and reviews.
        assertTrue(texts(row(list, 0)).startsWith("Casa Bunicii"));
        // Row 4 is the last of the five, where the closed restaurant is expected after the sort.
        View closed = row(list, 4);
        TextView name = closed.findViewById(R.id.name);
        assertEquals("Taverna Mării", name.getText().toString());
        // Greyed means the name is drawn in textColorMedium instead of the normal colour.
        assertEquals(main.getColor(R.color.textColorMedium), name.getCurrentTextColor());
        assertEquals(View.GONE, closed.findViewById(R.id.rating).getVisibility());
        assertEquals(View.VISIBLE, closed.findViewById(R.id.rating_closed).getVisibility());
        assertEquals(View.VISIBLE, closed.findViewById(R.id.reviews_closed).getVisibility());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.rating).getVisibility());

        // Pull to refresh: the list is loaded again and the spinner stops.
        SwipeRefreshLayout refresh = fragment.getView().findViewById(R.id.refreshList);
        ((RestaurantsListAdapter) list.getAdapter()).setRestaurants(new ArrayList<>());
        // The adapter is emptied first, so the wait below can only pass once onRefresh has
        // reloaded the five rows, not on the old data.
        list.getAdapter().notifyDataSetChanged();
        refresh.setRefreshing(true);
        fragment.onRefresh();
        // isRefreshing turning false shows that the fragment stopped the spinner after the reload.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 5 && !refresh.isRefreshing());

        // Row 1 is the second restaurant in the sorted list, and the menu intent is expected to
        // carry its id 2 as restaurant_id.
        click(row(list, 1));
        Intent menu = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(2L, menu.getLongExtra("restaurant_id", 0));

        // With the server offline, a refresh has to end in the network_connection_error dialog;
        // the finally block turns the server back on even if the wait fails.
        TestSupport.server.setOffline(true);
        try {
            fragment.onRefresh();
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && texts(ShadowDialog.getLatestDialog()).contains(main.getString(R.string.network_connection_error)));
        } finally {
            TestSupport.server.setOffline(false);
        }
    }

    @Test
    public void kitchensTabExpandsToRestaurantsAndOpensMenu() {
        TestSupport.setLocalTime(12, 0);
        MainActivity main = startMain();
        SpecificsFragment fragment = fragment(main, SpecificsFragment.class);
        ExpandableListView list = fragment.getView().findViewById(R.id.specifics_list);
        TestSupport.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 6);
        // Draining the looper lets the ExpandableListView lay out its rows, since getChildAt only
        // returns views that have been laid out.
        idle();

        View romanesc = list.getChildAt(0);
        assertTrue(texts(romanesc).startsWith("Romanesc"));
        // The shadow records the resource the drawable was built from, which identifies the flag
        // icon.
        assertEquals(R.drawable.ic_ro, shadowOf(((ImageView) romanesc.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());

        // "Burgeri" expands to Burger Nation and Grădina Verde; a tap opens Grădina Verde.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        idle();
        // Once group 1 is expanded, its two restaurants take flat positions 2 and 3 and push the
        // later groups down.
        assertTrue(list.isGroupExpanded(1));
        assertTrue(texts(list.getChildAt(2)).startsWith("Burger Nation"));
        assertTrue(texts(list.getChildAt(3)).startsWith("Grădina Verde"));
        // Flat position 3 is Grădina Verde, whose menu intent must carry restaurant_id 4.
        list.performItemClick(list.getChildAt(3), 3, list.getItemIdAtPosition(3));
        Intent menu = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals(4L, menu.getLongExtra("restaurant_id", 0));

        TestSupport.server.setOffline(true);
        try {
            // A fresh SpecificsFragment loads the kitchens again on attach; with the server
            // offline, that load fails into the error dialog.
            main.getSupportFragmentManager().beginTransaction().add(SpecificsFragment.newInstance(), null).commitNow();
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && texts(ShadowDialog.getLatestDialog()).contains(main.getString(R.string.network_connection_error)));
        } finally {
            TestSupport.server.setOffline(false);
        }
    }

    @Test
    public void menuAddsToCartAndFooterFollowsIt() {
        TestSupport.setLocalTime(12, 0);
        DetailsActivity details = openMenu(1, null).get();
        ViewPager pager = details.findViewById(R.id.pager);
        assertEquals("Casa Bunicii", details.getSupportActionBar().getTitle());
        // Three pages, one per menu section; page 1 is titled "Feluri principale".
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Feluri principale", pager.getAdapter().getPageTitle(1));
        RecyclerView page = page(details, 0);
        // Row 0 of a page is the section header, so product rows start at position 1.
        assertTrue(texts(row(page, 0)).startsWith("Ciorbe de casă"));

        // Each tap adds one unit of that row's product to the shared cart.
        click(row(page, 1));
        click(row(page, 2));
        assertEquals("x1", quantity(page, 1));
        // The footer follows the cart: 2 products, and a total of 14.5 + 13 + 10 = 37.5.
        assertEquals("2", ((TextView) details.findViewById(R.id.products)).getText().toString());
        // 14.5 + 13 and the delivery tax of 10.
        assertEquals(details.getString(R.string.total_with_value, "37.5"),
                ((TextView) details.findViewById(R.id.total)).getText().toString());

        // The footer opens AccountActivity with TYPE set to CART.
        click(details.findViewById(R.id.footer));
        Intent cart = shadowOf(details).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(AccountActivity.CART, cart.getIntExtra(AccountActivity.TYPE, 0));

        // The same restaurant opened again follows removals from the cart, and after a
        // pause (the cart screen) its rows still follow new taps.
        ActivityController<DetailsActivity> again = openMenu(1, null);
        // A second menu of restaurant 1 reads the same App cart, so row 1 already shows x1.
        RecyclerView page2 = page(again.get(), 0);
        assertEquals("x1", quantity(page2, 1));
        // Product 101 is removed through the cart rather than the menu; after idle(), row 1 has
        // cleared and row 2 still shows x1.
        App.getCart().removeItem(App.getCart().getProducts().stream().filter(p -> p.getId() == 101).findFirst().get());
        idle();
        assertEquals("", quantity(page2, 1));
        assertEquals("x1", quantity(page2, 2));
        // Pause and resume stand for the cart screen covering the menu and returning.
        again.pause().resume();
        click(row(page2, 1));
        assertEquals("x1", quantity(page2, 1));

        // Outside 08:00-21:30 nothing is added.
        TestSupport.setLocalTime(21, 45);
        // At 21:45 the menu shows the alert_content dialog, and the count stays 2 (row 2, plus row
        // 1 re-added above); the tap added nothing.
        click(row(page2, 2));
        assertTrue(texts(dialog()).contains(details.getString(R.string.alert_content)));
        assertEquals(2, App.getCart().getProductCount());
    }

    @Test
    public void menuRefusesAnotherRestaurantAndClosedOne() {
        TestSupport.setLocalTime(12, 0);
        // One product of restaurant 1 goes into the cart first, so that adding from restaurant 2
        // mixes restaurants.
        click(row(page(openMenu(1, null).get(), 0), 1));

        DetailsActivity burgers = openMenu(2, null).get();
        // The product from restaurant 2 is refused with the multiple_restaurants_title dialog, and
        // the count stays at 1.
        click(row(page(burgers, 0), 1));
        assertTrue(texts(dialog()).contains(burgers.getString(R.string.multiple_restaurants_title)));
        assertEquals(1, App.getCart().getProductCount());

        // Emptying the cart makes the next refusal come only from the restaurant being closed, not
        // from mixing restaurants.
        App.getCart().clearCart();
        DetailsActivity closed = openMenu(5, null).get();
        // The closed notice sits in the page fragment's layout, beside the list, so it is looked
        // up from the list's parent.
        View notice = ((View) page(closed, 0).getParent()).findViewById(R.id.closed_tv);
        assertEquals(View.VISIBLE, notice.getVisibility());
        click(row(page(closed, 0), 1));
        assertTrue(texts(dialog()).contains(closed.getString(R.string.closed_restaurant)));
        assertEquals(0, App.getCart().getProductCount());
    }

    @Test
    public void searchFindsProductsAndOpensItsMenuAtIt() {
        TestSupport.setLocalTime(12, 0);
        MainActivity main = startMain();
        // The search screen is opened through the menu item; its started intent is reused to build
        // SearchActivity and later to deliver the result to MainActivity.
        shadowOf(main).clickMenuItem(R.id.action_search);
        Intent searchIntent = shadowOf(main).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        RecyclerView results = search.findViewById(R.id.results);
        TextView field = search.findViewById(R.id.custombar_text);

        field.setText("papanasi");
        idle();
        // Right after typing there are no rows yet; the query is answered asynchronously, which is
        // what the following wait is for.
        assertEquals(0, results.getAdapter().getItemCount());
        TestSupport.waitFor(() -> results.getAdapter().getItemCount() == 1);
        idle();
        // texts() joins the product name and the restaurant name without a separator.
        assertEquals("Papanași cu smântânăCasa Bunicii", texts(row(results, 0)));

        field.setText("");
        // Clearing the field empties the results at once, without waiting for the server.
        assertEquals(0, results.getAdapter().getItemCount());
        field.setText("limonada");
        TestSupport.waitFor(() -> results.getAdapter().getItemCount() == 1);
        idle();
        click(row(results, 0));
        // Tapping a result finishes SearchActivity with RESULT_OK and the tapped product as a
        // parcel, here id 206.
        assertTrue(search.isFinishing());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals(206L, ((Product) result.getParcelableExtra("product")).getId());

        // MainActivity reacts to the result by starting DetailsActivity; openMenu uses that intent
        // as given, so its id argument of 0 is ignored.
        shadowOf(main).receiveResult(searchIntent, Activity.RESULT_OK, result);
        DetailsActivity details = openMenu(0, shadowOf(main).getNextStartedActivity()).get();
        // Burger Nation's third page, "Băuturi": header, Limonadă, Apă plată.
        assertEquals("Burger Nation", details.getSupportActionBar().getTitle());
        assertEquals(2, ((ViewPager) details.findViewById(R.id.pager)).getCurrentItem());
        RecyclerView page = page(details, 2);
        LinearLayoutManager layout = (LinearLayoutManager) page.getLayoutManager();
        // Position 1 has to lie inside the visible range, which shows the page was scrolled to the
        // searched product.
        assertTrue(layout.findFirstVisibleItemPosition() <= 1 && layout.findLastVisibleItemPosition() >= 1);
        assertTrue(texts(row(page, 1)).startsWith("Limonadă"));
    }

    @Test
    public void searchResultsGrowingAreToldToTheList() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView results = search.findViewById(R.id.results);
        TextView field = search.findViewById(R.id.custombar_text);
        // Rows the list is told of, as inserted less removed.
        int[] told = {0};
        // Only insertions and removals are counted, so the total must equal the item count if
        // every change was announced as a range.
        results.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) { told[0] += count; }
            @Override public void onItemRangeRemoved(int start, int count) { told[0] -= count; }
        });
        field.setText("papanasi");
        TestSupport.waitFor(() -> results.getAdapter().getItemCount() == 1);
        field.setText("ciorba");
        TestSupport.waitFor(() -> results.getAdapter().getItemCount() == 3);
        // "papanasi" gives 1 row and "ciorba" gives 3; a net of 3 inserted-minus-removed means the
        // adapter's notifications match its final count.
        assertEquals(3, told[0]);
    }

    @Test
    public void unknownRestaurantIsAnErrorAndAPageWithoutSectionStaysEmpty() {
        Throwable[] error = new Throwable[1];
        // An unknown id must end in onError; onFinished throws so that a menu answer fails the
        // test.
        new GetRestaurantsInteractor().getRestaurant(999, new OnGetRestaurantDetailsFinishedListener() {
            @Override public void onFinished(RestaurantDetailsResponse response) { throw new AssertionError("answered as a menu"); }
            @Override public void onError(Throwable e) { error[0] = e; }
        });
        TestSupport.waitFor(() -> error[0] != null);
        // The error message carries the server's "phy-not-found" text.
        assertTrue(error[0].getMessage().contains("phy-not-found"));

        ActivityController<DetailsActivity> details = openMenu(1, null);
        // A list fragment built with a null section and zeros is attached and taken through pause
        // and resume; the test passes if none of this throws.
        details.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RestaurantDetailsListFragment.newInstance(null, null, 0, 0)).commitNow();
        details.pause().resume();
        // Leaves the shared cart empty for the tests that follow.
        App.getCart().clearCart();
    }

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The address screen answers OK, as after a successful address search.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
        // Drains the looper so the fragments shown after the address result are attached before
        // callers look for them.
        idle();
        return main;
    }

    private static ActivityController<DetailsActivity> openMenu(long id, Intent intent) {
        if (intent == null) {
            // Without an explicit intent, the menu is opened by restaurant_id alone.
            intent = new Intent().putExtra("restaurant_id", id);
        }
        ActivityController<DetailsActivity> controller = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
        ViewPager pager = controller.get().findViewById(R.id.pager);
        // The pager adapter is set only after the restaurant details arrive; the idle that follows
        // lets the pages be created.
        TestSupport.waitFor(() -> pager.getAdapter() != null);
        idle();
        return controller;
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Fails the test when no attached fragment has the requested type.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static RecyclerView page(DetailsActivity details, int tab) {
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // which is how page N is found.
        return details.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab)
                .getView().findViewById(R.id.list);
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView only has holders for laid-out rows; scrolling and idling first keeps
        // findViewHolderForAdapterPosition from returning null.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String quantity(RecyclerView page, int position) {
        return ((TextView) row(page, position).findViewById(R.id.quantity)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next 100 ms, including short delayed posts,
        // rather than only those already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if the latest dialog was already dismissed.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** The texts of a view and its descendants, in order. */
    private static String texts(View view) {
        // A TextView's own text comes first, then each child's texts depth-first, with no
        // separators.
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
