/*
 * Robolectric tests that run the start, the delivery address search, the saved addresses, the
 * server-status banner, deep links, the account menu, log-out and toolbar search against the API
 * server, acting through views as a user would. MainActivity is launched with launch, which sets
 * up the activity and lets the looper run for 100 ms. The activities it starts are read from its
 * shadow and built by hand, and their results are passed back with receiveResult. Users are
 * created over HTTP by signIn and post and stored in App with only an email and a token, so a
 * screen that needs their details has to load them first. Tests that make the server inactive or
 * offline undo it in finally, because TestSupport.server is shared.
 */
package com.solvebex.caserola.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.TestSupport;
import com.solvebex.caserola.adapter.MainPagerAdapter;
import com.solvebex.caserola.interactor.ServerActivityInteractor;
import com.solvebex.caserola.listener.ServerActivityListener;
import com.solvebex.caserola.models.Product;
import com.solvebex.caserola.models.User;
import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.ServerActivityResponseModel;
import com.solvebex.caserola.ui.activity.AccountActivity;
import com.solvebex.caserola.ui.activity.DetailsActivity;
import com.solvebex.caserola.ui.activity.HomeScreenActivity;
import com.solvebex.caserola.ui.activity.MainActivity;
import com.solvebex.caserola.ui.activity.SearchActivity;
import com.solvebex.caserola.ui.fragment.AddressFragment;
import com.solvebex.caserola.ui.fragment.CartPopupFragment;
import com.solvebex.caserola.ui.fragment.ContactFragment;
import com.solvebex.caserola.ui.fragment.EmailFragment;
import com.solvebex.caserola.ui.fragment.HistoryFragment;
import com.solvebex.caserola.ui.fragment.LoginFragment;
import com.solvebex.caserola.ui.fragment.PasswordFragment;
import com.solvebex.caserola.ui.fragment.ProfileFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 6: the start, the delivery address, the server banner, the deep link, the account menu and
 * the log-out, run as a user runs them against the API replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The one suggestion the tests expect for the typed prefix "calea vic", and the address App
     * stores after it is picked and searched.
     */
    private static final String VICTORIEI = "Calea Victoriei, București, Romania";

    @BeforeClass
    public static void api() {
        // Starts the API server once, before any test of this class runs.
        TestSupport.startApi();
    }

    @Test
    public void startOpensAddressScreenAndBackThereClosesApp() {
        MainActivity main = launch(launcher()).get();
        // On start, MainActivity asks for a delivery address by starting HomeScreenActivity for a
        // result.
        IntentForResult address = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(HomeScreenActivity.class.getName(), address.intent.getComponent().getClassName());

        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, address.intent).setup().get();
        // Back on the address screen finishes it; the result code it set is passed to
        // MainActivity, which then finishes as well.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        shadowOf(main).receiveResult(address.intent, shadowOf(home).getResultCode(), null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void deliveryAddressSearchStoresItAndShowsRestaurants() {
        MainActivity main = launch(launcher()).get();
        IntentForResult address = shadowOf(main).getNextStartedActivityForResult();
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class, address.intent).setup().get();
        AutoCompleteTextView field = home.findViewById(R.id.home_screen_address_tv);

        field.setText("calea vic");
        // Typing starts an autocomplete request; the wait ends only once the popup shows exactly
        // the one expected suggestion.
        TestSupport.waitFor(() -> field.isPopupShowing() && items(field.getAdapter()).equals(Arrays.asList(VICTORIEI)));
        pick(field, 0);
        home.findViewById(R.id.home_screen_search_btn).performClick();
        // Search resolves the picked suggestion in the background, so the test waits until the
        // address screen finishes.
        TestSupport.waitFor(home::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
        assertEquals(VICTORIEI, App.getInstance().getHomeScreenAddress());
        // The coordinates stored for the picked address, checked to within 1e-4 degrees.
        assertEquals(44.4398, App.getInstance().getHomeScreenAddressLatCoord(), 1e-4);
        assertEquals(26.0965, App.getInstance().getHomeScreenAddressLonCoord(), 1e-4);
        // The searched address is also added to the local list that is offered while no one is
        // signed in.
        assertEquals(Arrays.asList(VICTORIEI), App.getInstance().getLocalAddresses());

        // Giving RESULT_OK back makes MainActivity set up its pager and load restaurants for the
        // stored address; the list fills once the restaurants answer arrives.
        shadowOf(main).receiveResult(address.intent, Activity.RESULT_OK, null);
        ViewPager pager = main.findViewById(R.id.pager);
        assertTrue(pager.getAdapter() instanceof MainPagerAdapter);
        RecyclerView restaurants = main.findViewById(R.id.restaurantsList);
        TestSupport.waitFor(() -> restaurants.getAdapter().getItemCount() > 0);
    }

    @Test
    public void deliveryAddressErrors() {
        // Built without an intent from MainActivity, so only the address screen's own checks run
        // here.
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        AutoCompleteTextView field = home.findViewById(R.id.home_screen_address_tv);
        View search = home.findViewById(R.id.home_screen_search_btn);

        search.performClick();
        // Searching an empty field sets the "required" error on the field itself, and the screen
        // stays open.
        assertEquals(home.getString(R.string.error_address_required), String.valueOf(field.getError()));

        field.setText("strada inexistenta");
        idle();
        search.performClick();
        idle();
        // Text typed without picking a suggestion is rejected as invalid, and the screen stays
        // open.
        assertEquals(home.getString(R.string.error_invalid_address), String.valueOf(field.getError()));
        assertTrue(!home.isFinishing());

        // A picked suggestion counts only while its text stands: other text is not searched as it.
        field.setText("calea vic");
        TestSupport.waitFor(() -> field.isPopupShowing() && items(field.getAdapter()).equals(Arrays.asList(VICTORIEI)));
        pick(field, 0);
        field.setText("strada inexistenta 2");
        // Clears the error from the previous attempt, so the assert below sees only what this
        // search sets.
        field.setError(null);
        search.performClick();
        idle();
        assertEquals(home.getString(R.string.error_invalid_address), String.valueOf(field.getError()));
        assertTrue(!home.isFinishing());
    }

    @Test
    public void savedAddressesAreLocalWhenSignedOutAndFromServerForUserWithDetails() throws Exception {
        // A local address added while no user is stored; a click on the empty field offers it as
        // the only suggestion.
        App.getInstance().addLocalAddress("Piața Unirii, București, Romania");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        AutoCompleteTextView field = home.findViewById(R.id.home_screen_address_tv);
        field.performClick();
        idle();
        assertTrue(field.isPopupShowing());
        assertEquals(Arrays.asList("Piața Unirii, București, Romania"), items(field.getAdapter()));

        // A stored user has only email and token; the main screen loads the details (decision 17).
        signIn("Calea Victoriei");
        MainActivity main = launch(launcher()).get();
        IntentForResult address = shadowOf(main).getNextStartedActivityForResult();
        HomeScreenActivity signedIn = Robolectric.buildActivity(HomeScreenActivity.class, address.intent).setup().get();
        AutoCompleteTextView serverField = signedIn.findViewById(R.id.home_screen_address_tv);
        // The suggestions come from the user's details, so the wait for the details has to finish
        // first.
        TestSupport.waitFor(() -> App.getInstance().getCurrentUser().hasDetails());
        serverField.performClick();
        // For a user with details, the suggestions are the server's saved addresses, listed by
        // their street only.
        TestSupport.waitFor(() -> serverField.isPopupShowing() && items(serverField.getAdapter()).equals(Arrays.asList("Calea Victoriei")));

        pick(serverField, 0);
        signedIn.findViewById(R.id.home_screen_search_btn).performClick();
        TestSupport.waitFor(signedIn::isFinishing);
        // Picking a saved address stores its number, 12, as well as the full address that the
        // street searches to.
        assertEquals("12", App.getInstance().getAddressNumber());
        assertEquals(VICTORIEI, App.getInstance().getHomeScreenAddress());
    }

    @Test
    public void serverBannerFollowsServerStateOnMainAccountAndRestaurantScreens() {
        // Once the server reports itself inactive, each screen shows the banner after its own
        // status check.
        TestSupport.server.setInactive(true);
        try {
            Intent details = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("restaurant_id", 1L);
            List<ActivityController<? extends Activity>> screens = Arrays.asList(launch(launcher()),
                    Robolectric.buildActivity(AccountActivity.class, account(AccountActivity.LOGIN)).setup(),
                    Robolectric.buildActivity(DetailsActivity.class, details).setup());
            for (ActivityController<? extends Activity> screen : screens) {
                View banner = screen.get().findViewById(R.id.status_bar_server_acitity_tv);
                TestSupport.waitFor(() -> banner.getVisibility() == View.VISIBLE);
            }
            TestSupport.server.setInactive(false);
            for (ActivityController<? extends Activity> screen : screens) {
                // Pausing and resuming each screen makes it check the status again, and with the
                // server active again the banner has to hide.
                View banner = screen.pause().resume().get().findViewById(R.id.status_bar_server_acitity_tv);
                TestSupport.waitFor(() -> banner.getVisibility() == View.GONE);
            }
            // A failed check reaches its listener too.
            TestSupport.server.setOffline(true);
            Throwable[] failure = new Throwable[1];
            new ServerActivityInteractor().getServerActivity(new ServerActivityListener() {
                @Override public void onFinishedServerActive(ServerActivityResponseModel model) { }
                @Override public void onErrorServerActive(ApiError error) { }
                @Override public void onFailureServerActive(Throwable error) { failure[0] = error; }
            });
            // Offline, the status call must reach onFailureServerActive; the wait times out if the
            // failure is never reported.
            TestSupport.waitFor(() -> failure[0] != null);
        } finally {
            // Both flags are reset even when an assert fails, so later tests see a normal server.
            TestSupport.server.setInactive(false);
            TestSupport.server.setOffline(false);
        }
    }

    @Test
    public void deepLinkOpensRestaurantAtLaunchAndInRunningApp() {
        MainActivity linked = launch(deepLink("burger-nation")).get();
        // A launch through a link with a restaurant slug starts DetailsActivity for that
        // restaurant; the slug in this test maps to id 2.
        assertEquals(2L, nextRestaurant(linked));

        ActivityController<MainActivity> running = launch(launcher());
        MainActivity main = running.get();
        IntentForResult address = shadowOf(main).getNextStartedActivityForResult();
        // The address result is given and earlier starts are cleared, so the next start read is
        // the one the new link causes.
        shadowOf(main).receiveResult(address.intent, Activity.RESULT_OK, null);
        shadowOf(main).clearNextStartedActivities();
        // newIntent delivers the link to the running activity through its onNewIntent, not by
        // creating a new activity.
        running.newIntent(deepLink("panda-wok"));
        assertEquals(3L, nextRestaurant(main));
        running.newIntent(deepLink("casa-bunicii"));
        assertEquals(1L, nextRestaurant(main));

        // A link without the slug starts as the launcher does, and changes nothing in a running app.
        running.newIntent(deepLink(""));
        // The 100 ms idle gives any start a chance to happen before the test asserts that none
        // did.
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        MainActivity bare = launch(deepLink("")).get();
        assertEquals(HomeScreenActivity.class.getName(), shadowOf(bare).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void accountMenuEntriesFollowLogInStateAndOpenTheirScreens() throws Exception {
        MainActivity main = launch(launcher()).get();
        // Takes the address-screen start off the queue, so openEachEntry reads only the starts
        // caused by the menu entries.
        shadowOf(main).getNextStartedActivityForResult();
        // Signed out, the menu has two entries, which open the log-in and contact screens.
        assertEquals(Arrays.asList(LoginFragment.class, ContactFragment.class), openEachEntry(main, 2));

        signIn(null);
        assertEquals(Arrays.asList(ProfileFragment.class, AddressFragment.class, HistoryFragment.class,
                PasswordFragment.class, ContactFragment.class), openEachEntry(main, 5));
        AlertDialog menu = openAccountMenu(main);
        // Signed in, the menu has six rows: five that open screens and the logout entry at index
        // 5, which opens none.
        assertEquals(6, menu.getListView().getAdapter().getCount());
        assertEquals(main.getString(R.string.menu_logout), text(menu, 5));
    }

    @Test
    public void logOutFromMenuAndOnLogoutEvent() throws Exception {
        signIn(null);
        MainActivity main = launch(launcher()).get();
        AlertDialog menu = openAccountMenu(main);
        // Taps the logout row, which is index 5 of the signed-in menu.
        menu.getListView().performItemClick(null, 5, 0);
        assertNull(App.getInstance().getCurrentUser());
        // The token must also be gone from the app's preferences file named after the package, not
        // only from memory.
        assertTrue(!App.getInstance().getSharedPreferences("com.solvebex.caserola", 0).contains("token"));
        // After log-out, the menu is back to the two signed-out entries.
        assertEquals(2, openAccountMenu(main).getListView().getAdapter().getCount());

        // The order history gets an API error for a session the server does not know: it posts a
        // LogoutEvent; the profile reports the unknown user to its host. Both end on the log-in screen.
        for (int type : new int[]{AccountActivity.HISTORY, AccountActivity.PROFILE}) {
            // A fresh email the server does not know, together with a made-up token, makes the API
            // reject the session.
            App.getInstance().setUser(new User("gone" + System.nanoTime() + "@example.com", "expired"), true);
            AccountActivity account = Robolectric.buildActivity(AccountActivity.class, account(type)).setup().get();
            // Waiting for LoginFragment covers both routes out: the history screen's logout event
            // and the profile screen's report to its host.
            TestSupport.waitFor(() -> screen(account) instanceof LoginFragment);
            assertNull(App.getInstance().getCurrentUser());
        }
    }

    @Test
    public void profileEditOpensEmailScreen() throws Exception {
        signIn(null);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, account(AccountActivity.PROFILE)).setup().get();
        // The profile needs the user's details, so the wait requires both the loaded details and
        // the profile screen in place.
        TestSupport.waitFor(() -> App.getInstance().getCurrentUser().hasDetails() && screen(account) instanceof ProfileFragment);
        account.findViewById(R.id.edit).performClick();
        idle();
        // The edit button must replace the profile with the email screen in the same container.
        assertTrue(screen(account) instanceof EmailFragment);
    }

    @Test
    public void toolbarSearchResultOpensRestaurantAndTrayShowsCart() {
        MainActivity main = launch(deepLink("casa-bunicii")).get();
        // nextRestaurant takes the DetailsActivity start caused by the link off the queue, so the
        // start read after the search result is the new one.
        nextRestaurant(main);
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).isVisible());

        shadowOf(main).clickMenuItem(R.id.action_search);
        IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
        // A product parsed from JSON with only its id, its name and its restaurant's id;
        // MainActivity reads the restaurant id from it to open that restaurant with this product.
        Product product = new Gson().fromJson("{\"id\":201,\"name\":\"Burger\",\"Restaurant\":{\"id\":2}}", Product.class);
        shadowOf(main).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("product", product));
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2L, details.getLongExtra("restaurant_id", 0));
        assertEquals(201L, ((Product) details.getParcelableExtra("product")).getId());

        shadowOf(main).clickMenuItem(R.id.action_tray);
        idle();
        // The tray adds CartPopupFragment to the main screen's own fragment manager.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CartPopupFragment));
    }

    // ------------------------------------------------------------------ helpers

    private static ActivityController<MainActivity> launch(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Advances the looper by 100 ms after setup, so posts from the first frames run before the
        // caller looks at the activity.
        idle();
        return controller;
    }

    private static Intent launcher() {
        App app = App.getInstance();
        // The package's launch intent, so MainActivity starts the way a tap on the launcher icon
        // starts it.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static Intent deepLink(String slug) {
        // setClass pins the component, so no intent resolution is needed; the path's last segment
        // is the restaurant slug, which is empty for a bare link.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.delivery-app.example/restaurant/" + slug))
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    private static Intent account(int type) {
        // Only builds the intent; unlike CartScreenTest.account, it neither builds the activity
        // nor idles.
        return new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class).putExtra(AccountActivity.TYPE, type);
    }

    /** The restaurant id of the next DetailsActivity the activity starts. */
    private static long nextRestaurant(Activity activity) {
        Intent[] next = new Intent[1];
        // Each getNextStartedActivity call takes one intent off the queue, so the polled intent is
        // kept in the array slot for the checks below.
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(DetailsActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0].getLongExtra("restaurant_id", 0);
    }

    private static void idle() {
        // Moves the main looper clock forward 100 ms and runs whatever falls due, so short delayed
        // posts run as well, which a plain idle would not do.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static List<String> items(ListAdapter adapter) {
        List<String> items = new ArrayList<>();
        // A null adapter gives an empty list, so the waits that compare against a list keep
        // polling instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    /** Picks a suggestion of the open drop-down, as a tap on it does. */
    private static void pick(AutoCompleteTextView field, int position) {
        // setListSelection marks the row and performCompletion commits it, which fires the field's
        // item-click listener as a tap would.
        field.setListSelection(position);
        field.performCompletion();
        idle();
    }

    private static Fragment screen(FragmentActivity activity) {
        // The fragment currently in the account container, or null if none has been added.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Opens the account menu with the toolbar's navigation button. */
    private static AlertDialog openAccountMenu(MainActivity activity) {
        idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation button is found as an ImageButton child of the toolbar; every
            // ImageButton child gets clicked.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
        // The menu is the dialog shown most recently after the click.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        return menu;
    }

    private static String text(AlertDialog menu, int position) {
        ListAdapter adapter = menu.getListView().getAdapter();
        // Builds the row's view straight from the adapter and reads its label; the row has to be a
        // TextView.
        return String.valueOf(((android.widget.TextView) adapter.getView(position, null, menu.getListView())).getText());
    }

    /** Taps each of the first count entries and returns the screens AccountActivity shows for them. */
    private static List<Class<?>> openEachEntry(MainActivity main, int count) {
        List<Class<?>> screens = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // The menu is opened again for each entry because tapping an entry closes it.
            openAccountMenu(main).getListView().performItemClick(null, i, 0);
            Intent intent = shadowOf(main).getNextStartedActivity();
            // If an entry starts no activity, the intent is null and this build fails.
            AccountActivity account = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
            idle();
            screens.add(screen(account).getClass());
        }
        return screens;
    }

    /** A signed-up user on the server, stored in the app with only email and token (as after a log-in). */
    private static void signIn(String street) throws Exception {
        // A unique email per call, so registration never clashes with accounts from earlier tests.
        String email = "base" + System.nanoTime() + "@example.com";
        JsonObject user = post("register", "firstName=Ana&lastName=Pop&phone=0712345678&password=parola123&email="
                + URLEncoder.encode(email, "UTF-8")).getAsJsonObject("user");
        // With a street given, the user also gets a saved address named Acasa at number 12, the
        // number that the saved-address test expects.
        if (street != null) {
            post("user/" + user.get("id").getAsLong() + "/address", "name=Acasa&number=12&street=" + URLEncoder.encode(street, "UTF-8"));
        }
        // Logs in through the API's token endpoint and keeps only the returned app token.
        String token = post("get-app-token", "password=parola123&email=" + URLEncoder.encode(email, "UTF-8"))
                .get("appToken").getAsString();
        App.getInstance().setUser(new User(email, token), true);
    }

    private static JsonObject post(String path, String form) throws Exception {
        // The path is appended directly to the base URL taken from the caserola.api.url property.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("caserola.api.url") + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            // Each answer is read as a JSON object and its data member is returned; an error
            // status makes getInputStream throw an IOException, which fails the test.
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("data");
        }
    }
}
