/*
 * Shares behaviour across toolbar screens. After onCreate it sets the toolbar as the action bar;
 * while the screen is resumed it is registered on the EventBus and fetches details for a stored
 * user who lacks them. The options menu opens product search, whose result opens the product's
 * restaurant, or the cart popup. The home icon opens an account menu whose entries depend on
 * whether a user is stored when it is drawn. Logging out, from the menu or a LogoutEvent, clears
 * the user and the Facebook session and then calls the subclass's logout().
 */
package com.solvebex.caserola.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.adapter.MainPagerAdapter;
import com.solvebex.caserola.interactor.GetUserDetailsInteractor;
import com.solvebex.caserola.listener.GetUserDetailsListener;
import com.solvebex.caserola.models.Product;
import com.solvebex.caserola.models.User;
import com.solvebex.caserola.models.events.LogoutEvent;
import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.UserDetailsResponse;
import com.solvebex.caserola.ui.fragment.CartPopupFragment;
import com.solvebex.caserola.utils.Constants;
import com.solvebex.caserola.utils.FacebookUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens with the toolbar: options menu (product search, cart popup), account menu
 * behind the navigation icon, log-out (also on a LogoutEvent) and the details of a stored user.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Request code that links a returning SearchActivity result to onActivityResult.
     */
    private static final int REQUEST_SEARCH = 1001;
    /** Account menu entry that logs out instead of opening a screen. */
    private static final int LOGOUT = -1;
    /**
     * Entry codes are AccountActivity types, sent on as its TYPE extra; LOGOUT is the exception
     * and is handled here.
     */
    private static final int[] LOGGED_OUT_ENTRIES = {AccountActivity.LOGIN, AccountActivity.CONTACT};
    private static final int[] LOGGED_IN_ENTRIES = {AccountActivity.PROFILE, AccountActivity.ADDRESS,
            AccountActivity.HISTORY, AccountActivity.PASSWORD, AccountActivity.CONTACT, LOGOUT};

    /**
     * Passed unchanged to setSupportActionBar in setToolbar, so it should be assigned before
     * onPostCreate runs.
     */
    protected Toolbar toolbar;
    /** Account menu entries; they follow the log-in state each time the list is drawn. */
    protected BaseAdapter adapter = new AccountMenuAdapter();
    /**
     * Starts true; showMenuItems changes it, and onPrepareOptionsMenu applies it to the search and
     * cart items together.
     */
    private boolean menuItemsShown = true;

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The subclasses set and bind their content view in onCreate.
        setToolbar(getTitle().toString());
    }

    protected void setToolbar(String title) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so this screen gets no LogoutEvent while it
        // is paused.
        EventBus.getDefault().register(this);
        User user = App.getInstance().getCurrentUser();
        // Only a stored user without details triggers a request, and its result goes to
        // userDetailsListener. Each resume repeats the request until the details are stored.
        if (user != null && !user.hasDetails()) {
            new GetUserDetailsInteractor().getUserDetails(userDetailsListener);
        }
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_search).setVisible(menuItemsShown);
        menu.findItem(R.id.action_tray).setVisible(menuItemsShown);
        return super.onPrepareOptionsMenu(menu);
    }

    public void showMenuItems(boolean show) {
        menuItemsShown = show;
        // Makes the menu be prepared again, so onPrepareOptionsMenu applies the new flag.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            showAccountMenu();
            return true;
        } else if (id == R.id.action_search) {
            startActivityForResult(new Intent(this, SearchActivity.class), REQUEST_SEARCH);
            return true;
        } else if (id == R.id.action_tray) {
            // The popup anchors to the cart item's view; if no view with that id is found, the
            // toolbar is the anchor instead.
            View anchor = findViewById(R.id.action_tray);
            CartPopupFragment.newInstance(anchor != null ? anchor : toolbar).show(getSupportFragmentManager(), null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled search and a result without data.
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK && data != null) {
            // Opens the chosen product's restaurant, scrolled to the product.
            Product product = data.getParcelableExtra("product");
            Intent intent = new Intent(this, DetailsActivity.class);
            // If a DetailsActivity is already in the task, the activities above it are cleared, so
            // it is not stacked a second time.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The returned product must carry its restaurant, since the restaurant id is read from
            // it.
            intent.putExtra(Constants.RESTAURANT_ID, product.getRestaurant().getId());
            intent.putExtra("product", product);
            startActivity(intent);
        }
    }

    private void showAccountMenu() {
        new AlertDialog.Builder(this)
                .setAdapter(adapter, (dialog, which) -> {
                    // which is the tapped row's index; getItem maps it through the same entries()
                    // as the drawn rows, so the code matches the row the user saw.
                    int type = (int) adapter.getItem(which);
                    if (type == LOGOUT) {
                        // LOGOUT is handled here and is never sent to AccountActivity.
                        logOutUser();
                    } else {
                        Intent intent = new Intent(this, AccountActivity.class);
                        intent.putExtra(AccountActivity.TYPE, type);
                        startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * Forgets the stored user, logs Facebook out, refreshes the account menu and lets the screen
     * react through logout().
     */
    protected void logOutUser() {
        // The user is removed first so that entries() returns the logged-out list when
        // notifyDataSetChanged redraws the menu.
        App.getInstance().removeUser();
        new FacebookUtil(this, null).startLoggingOut();
        adapter.notifyDataSetChanged();
        logout();
    }

    /** A screen got an API error that ends the session. */
    public void onEventMainThread(LogoutEvent event) {
        // Delivered on the main thread because of EventBus's onEventMainThread naming, and only
        // between onResume and onPause.
        logOutUser();
    }

    /**
     * Called last in logOutUser, when the user and the account menu already reflect the log-out.
     */
    public abstract void logout();

    /**
     * Puts a new adapter on the pager and selects page tab, or the restaurants page when
     * showRestaurantPage is true. The previous adapter's pages are removed so the new adapter
     * builds its own (FragmentPagerAdapter would otherwise reuse them).
     */
    protected void setTabLayout(PagerAdapter pagerAdapter, int tab, boolean showRestaurantPage) {
        ViewPager pager = findViewById(R.id.pager);
        // Only a pager that already has an adapter needs cleanup; on the first call the new
        // adapter is simply set.
        if (pager.getAdapter() != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            List<Fragment> pages = new ArrayList<>(fragmentManager.getFragments());
            pager.setAdapter(null);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment page : pages) {
                // Removes only fragments carrying the page tag FragmentPagerAdapter uses,
                // android:switcher:<pager id>:<item id>. Fragments with another tag or no tag,
                // such as the cart popup shown with a null tag, stay.
                if (page.getTag() != null && page.getTag().startsWith("android:switcher:" + pager.getId() + ":")) {
                    transaction.remove(page);
                }
            }
            // Commits at once and allows state loss, so the old pages are gone before the new
            // adapter creates its own, even after state has been saved.
            transaction.commitNowAllowingStateLoss();
        }
        pager.setAdapter(pagerAdapter);
        // When showRestaurantPage is true, the tab argument is ignored.
        pager.setCurrentItem(showRestaurantPage ? MainPagerAdapter.RESTAURANTS : tab);
    }

    private final GetUserDetailsListener userDetailsListener = new GetUserDetailsListener() {
        @Override
        public void onFinished(UserDetailsResponse model) {
            User user = App.getInstance().getCurrentUser();
            // If the user logged out meanwhile, or the response or its data is missing, nothing
            // changes.
            if (user != null && model != null && model.getData() != null) {
                user.updateFields(model.getData());
                // The address screen offers the saved addresses once the user has details.
                LocalBroadcastManager.getInstance(BaseActivity.this)
                        .sendBroadcast(new Intent(Constants.LOCAL_BROADCAST_INTENT_UPDATE_USER_FIELDS));
            }
        }

        // Errors and failures are dropped; the next onResume asks again while the user still lacks
        // details.
        @Override
        public void onError(ApiError error) {
        }

        @Override
        public void onFailure(Throwable error) {
        }
    };

    private class AccountMenuAdapter extends BaseAdapter {
        private int[] entries() {
            // Chosen again on every call, so the count, items and titles all follow the current
            // log-in state.
            return App.getInstance().getCurrentUser() != null ? LOGGED_IN_ENTRIES : LOGGED_OUT_ENTRIES;
        }

        @Override
        public int getCount() {
            return entries().length;
        }

        @Override
        public Object getItem(int position) {
            return entries()[position];
        }

        @Override
        public long getItemId(int position) {
            // The entry code also serves as the row id.
            return entries()[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled TextView when one is given, otherwise inflates the platform's
            // one-line list item.
            TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false));
            view.setText(title(entries()[position]));
            return view;
        }

        private int title(int entry) {
            switch (entry) {
                case AccountActivity.LOGIN:
                    return R.string.login;
                case AccountActivity.PROFILE:
                    return R.string.menu_profile;
                case AccountActivity.ADDRESS:
                    return R.string.menu_addresses;
                case AccountActivity.HISTORY:
                    return R.string.menu_history;
                case AccountActivity.PASSWORD:
                    return R.string.change_password;
                case AccountActivity.CONTACT:
                    return R.string.menu_contact;
                // LOGOUT has no case of its own and gets its title here.
                default:
                    return R.string.menu_logout;
            }
        }
    }
}
