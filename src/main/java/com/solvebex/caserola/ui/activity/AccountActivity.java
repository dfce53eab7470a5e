/*
 * Hosts the account screens (login, register, password reset, profile, email, password, addresses,
 * history, contact, cart, checkout and confirmation) in one container and picks the first screen
 * from the TYPE extra. Each screen change replaces the container and pushes one back-stack entry;
 * login and confirmation clear the stack first. On every resume, and before checkout or cart, it
 * asks ServerActivityInteractor for server status. The reply shows or hides a banner and sets
 * App's server flag. Fragment callbacks route between screens. A completed login stores the user
 * in App, starts MainActivity and finishes this activity.
 */
package com.solvebex.caserola.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.interactor.LoginInteractor;
import com.solvebex.caserola.interactor.ServerActivityInteractor;
import com.solvebex.caserola.listener.OnLoginListener;
import com.solvebex.caserola.listener.ServerActivityListener;
import com.solvebex.caserola.models.ServerActivityModel;
import com.solvebex.caserola.models.User;
import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.LoginResponse;
import com.solvebex.caserola.models.response.ServerActivityResponseModel;
import com.solvebex.caserola.ui.fragment.AddressFragment;
import com.solvebex.caserola.ui.fragment.CartFragment;
import com.solvebex.caserola.ui.fragment.CheckoutFragment;
import com.solvebex.caserola.ui.fragment.ConfirmFragment;
import com.solvebex.caserola.ui.fragment.ContactFragment;
import com.solvebex.caserola.ui.fragment.EmailFragment;
import com.solvebex.caserola.ui.fragment.HistoryFragment;
import com.solvebex.caserola.ui.fragment.LoginFragment;
import com.solvebex.caserola.ui.fragment.PasswordFragment;
import com.solvebex.caserola.ui.fragment.ProfileFragment;
import com.solvebex.caserola.ui.fragment.RegisterFragment;
import com.solvebex.caserola.ui.fragment.ResetPasswordFragment;
import com.solvebex.caserola.utils.Constants;

public class AccountActivity extends BaseActivity
        implements CheckoutFragment.CheckoutDoneListener,
        LoginFragment.LoginInterface,
        RegisterFragment.RegisterInterface,
        PasswordFragment.PasswordChangedListener,
        EmailFragment.ChangeEmailInterface,
        ProfileFragment.ProfileFragmentInterface,
        ServerActivityListener {

    /**
     * Key of the int extra that chooses the first screen; its value should be one of the constants
     * below.
     */
    public static final String TYPE = "type";

    /**
     * Values for TYPE. There is no case for 3, and setFragment ignores any value that is not
     * listed.
     */
    public static final int LOGIN = 1;
    public static final int CHECKOUT = 2;
    public static final int PROFILE = 4;
    public static final int ADDRESS = 5;
    public static final int PASSWORD = 6;
    public static final int EMAIL = 7;
    public static final int HISTORY = 8;
    public static final int REGISTER = 9;
    public static final int CONTACT = 10;
    public static final int CART = 11;

    /**
     * Both views are bound by ButterKnife.bind in onCreate. serverActivityTv is the banner shown
     * while the server is inactive.
     */
    @BindView(R.id.fragment_container)
    View container;

    @BindView(R.id.status_bar_server_acitity_tv)
    TextView serverActivityTv;

    public boolean isFromEditAddress = false;

    /**
     * Kept so showCheckout reuses one instance and onBackPressed can check its web view. It is
     * null until checkout is first shown, or until it is recovered after recreation.
     */
    private CheckoutFragment checkoutFragment = null;
    private ServerActivityInteractor serverActivityInteractor = new ServerActivityInteractor();
    private boolean isVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // Binding must come before any server-status callback touches serverActivityTv.
        ButterKnife.bind(this);
        // The launching intent must carry extras. A missing TYPE reads as 0, which shows no
        // fragment. A recreated activity gets its screens back from the saved state.
        if (savedInstanceState == null) {
            setFragment(getIntent().getExtras().getInt(TYPE));
        } else {
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // Only a shown CheckoutFragment is recovered. Otherwise the field stays null and a
            // later showCheckout creates a new one.
            if (shown instanceof CheckoutFragment) checkoutFragment = (CheckoutFragment) shown;
        }
    }

    @Override
    protected void setToolbar(String title) {
        super.setToolbar(title);
        // The up arrow's taps arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up behaves exactly like back, including closing checkout's web view first.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Later getIntent calls return this intent. The shown screen does not change, because
        // setFragment runs only from onCreate.
        setIntent(newIntent);
    }

    private void setFragment(int type) {
        // An unlisted type, such as 3 or 0, falls through every case and shows nothing.
        switch (type) {
            case LOGIN:
                showLogin(false);
                break;
            case CHECKOUT:
                showCheckout();
                break;
            case PROFILE:
                showProfile();
                break;
            case ADDRESS:
                showAddress();
                break;
            case PASSWORD:
                showPassword();
                break;
            case EMAIL:
                showEmail();
                break;
            case HISTORY:
                showHistory();
                break;
            case REGISTER:
                showRegister();
                break;
            case CONTACT:
                showContact();
                break;
            case CART:
                showCart();
                break;
        }
    }

    private void showFragment(Fragment fragment) {
        // fragment.toString() serves as both tag and back-stack name. Each call adds exactly one
        // back-stack entry. commit applies the change asynchronously, so the entry count updates
        // later.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, fragment.toString())
                .addToBackStack(fragment.toString())
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reply arrives in onFinishedServerActive or in one of the two error callbacks.
        serverActivityInteractor.getServerActivity(this);
    }

    @Override
    public void onBackPressed() {
        // While checkout's web view is visible, back only hides it and restores the menu items,
        // and the screen stays.
        if (checkoutFragment != null
                && checkoutFragment.isVisible()
                && (checkoutFragment.webView.getVisibility() == View.VISIBLE)) {
            checkoutFragment.webView.setVisibility(View.GONE);
            showMenuItems(true);
            return;
        }

        // With one entry left, popping would leave the container empty, so the activity finishes
        // instead. Example: open PROFILE, then EMAIL, and the count is 2. The first back returns
        // to profile and the second finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public void showLogin(boolean isLogout) {
        // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry. Login becomes the only
        // entry, so back from it finishes the activity.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment loginFragment = LoginFragment.newInstance(isLogout);
        showFragment(loginFragment);
    }

    public void showCheckout() {
        // Reusing the instance keeps the field pointing at the fragment that onBackPressed
        // inspects.
        if (checkoutFragment == null) {
            checkoutFragment = CheckoutFragment.newInstance();
        }
        // Refreshes status so the banner and App's flag are current while checking out.
        serverActivityInteractor.getServerActivity(this);
        showFragment(checkoutFragment);
    }

    public void showConfirm(boolean isOk) {
        // The stack is cleared so back from the confirmation finishes the activity instead of
        // returning to checkout.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        Fragment fragment = ConfirmFragment.newInstance(isOk);
        showFragment(fragment);
    }

    public void showProfile() {
        Fragment fragment = ProfileFragment.newInstance();
        showFragment(fragment);
    }

    public void showPassword() {
        Fragment fragment = PasswordFragment.newInstance();
        showFragment(fragment);
    }

    public void showEmail() {
        Fragment fragment = EmailFragment.newInstance();
        showFragment(fragment);
    }

    public void showHistory() {
        Fragment fragment = HistoryFragment.newInstance();
        showFragment(fragment);
    }

    public void showRegister() {
        Fragment fragment = RegisterFragment.newInstance();
        showFragment(fragment);
    }

    private void showAddress() {
        Fragment fragment = AddressFragment.newInstance();
        showFragment(fragment);
    }

    private void showContact() {
        Fragment fragment = ContactFragment.newInstance();
        showFragment(fragment);
    }

    private void showCart() {
        serverActivityInteractor.getServerActivity(this);
        Fragment fragment = CartFragment.newInstance();
        showFragment(fragment);
    }

    public void showForgotPassword() {
        Fragment fragment = ResetPasswordFragment.newInstance();
        showFragment(fragment);
    }

    /**
     * Logout tapped, show login page
     */
    @Override
    public void logout() {
        // Shows the same login screen as the LOGIN type, with isLogout false.
        showLogin(false);
    }

    /**
     * Callback when payment is done, we receive true if it was successful or not.
     * After that we display an confirmation fragment.
     */
    @Override
    public void onCheckoutDone(boolean isOk) {
        showConfirm(isOk);
    }

    /**
     * Callback when user login or create account has done.
     */
    @Override
    public void onLoginDone(User user, boolean isNewLogin) {
        // The user is stored before the adapter is notified so the adapter sees the new state. The
        // stack is then emptied, MainActivity started and this activity finished, so back from
        // the main screen does not return to an empty container.
        App.getInstance().setUser(user, isNewLogin);
        adapter.notifyDataSetChanged();
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        App.getInstance().firebaseAnalyticsEvents.eventLogin();
        showRestaurants();
        finish();
    }

    private void showRestaurants() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * We clicked on register button
     * Display register fragment.
     */
    @Override
    public void onRegisterNewAccount() {
        showRegister();
    }

    /**
     * We clicked on forgot password button
     * Display forgot password fragment.
     */
    @Override
    public void onForgotPassword() {
        showForgotPassword();
    }

    /**
     * When register is finished perform an logon with user defined credentials.
     */
    @Override
    public void onRegisterDone() {
        // Logs in with the email and password held by App's getCurrentUser. loginListener then stores
        // the returned token on that same user.
        LoginInteractor loginInteractor = new LoginInteractor();
        User user = App.getInstance().getCurrentUser();
        // App's current user must already hold the registration email and password; a null current
        // user throws NullPointerException.
        loginInteractor.performLogin(user.getEmail(), user.getPassword(), loginListener);
    }

    /**
     * Callback when password has changed.
     * Show profile fragment
     */
    @Override
    public void onPasswordChanged() {
        showProfile();
    }

    /**
     * Callback when email has changed.
     * Show profile fragment
     */
    @Override
    public void onChangeEmail() {
        showProfile();
    }

    @Override
    public void onEditEmail() {
        showEmail();
    }

    /**
     * The profile's user is unknown to the server: log out as the account menu does.
     */
    @Override
    public void onUserError() {
        logOutUser();
    }

    /**
     * SERVER_ACTIVE hides the banner and marks the server active; SERVER_INACTIVE does the reverse.
     * Any other value changes nothing.
     */
    private void setServerActivity(int isOn) {
        if (isOn == Constants.SERVER_ACTIVE) {
            serverActivityTv.setVisibility(View.GONE);
            App.getInstance().setIsServerActive(true);
        } else if (isOn == Constants.SERVER_INACTIVE) {
            serverActivityTv.setVisibility(View.VISIBLE);
            App.getInstance().setIsServerActive(false);
        }
    }

    @Override
    public void onFinishedServerActive(ServerActivityResponseModel response) {
        // A null response, null data, an empty list or a missing holiday each leave the banner and
        // App's flag unchanged. Only the first entry is read.
        if (response != null) {
            if (response.getData() != null) {
                if (response.getData().size() != 0) {
                    if (response.getData().get(0).getHoliday() != null) {
                        setServerActivity(response.getData().get(0).getHoliday().getActive());
                    }
                }
            }
        }
    }

    @Override
    public void onErrorServerActive(ApiError error) {}

    @Override
    public void onFailureServerActive(Throwable failure) {}

    /**
     * onFinished expects getData to be non-null. onError and onFailure show a message and leave
     * the current screen.
     */
    private OnLoginListener loginListener = new OnLoginListener() {
        @Override
        public void onFinished(final LoginResponse response) {
            User user = App.getInstance().getCurrentUser();
            // The token is set on App's current user object itself, which onLoginDone then stores.
            user.setToken(response.getData().getAppToken());
            // In this class only onRegisterDone uses this listener, so each login it completes
            // follows a registration and is reported as new.
            onLoginDone(user, true);
        }

        @Override
        public void onError(ApiError errorResponse) {
            // Only a toast is shown; the user stays on the current screen and can retry.
            Toast.makeText(AccountActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(Throwable t) {
            Toast.makeText(AccountActivity.this, R.string.network_connection_error, Toast.LENGTH_SHORT).show();
        }
    };

}
