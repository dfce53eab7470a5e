/*
 * Drives the account screens of AccountActivity under Robolectric against the in-process API
 * replacement, which startApi launches before the class's first test. Each test opens the activity
 * with a TYPE extra through open, fills views with type and presses them with click, which runs
 * the main looper afterwards. It uses waitFor wherever an API answer must arrive. offline makes
 * the server drop requests for a block, and toast waits for a given message. call runs an
 * interactor with a proxy listener, used by register and signIn to prepare accounts without the
 * screens, and restartApp stands for a new process over the same preferences.
 */
package com.solvebex.caserola.account;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.TestSupport;
import com.solvebex.caserola.interactor.FbLoginInteractor;
import com.solvebex.caserola.interactor.GetUserDetailsInteractor;
import com.solvebex.caserola.interactor.LoginInteractor;
import com.solvebex.caserola.interactor.OrderInteractor;
import com.solvebex.caserola.interactor.RegisterInteractor;
import com.solvebex.caserola.interactor.SaveAddressInteractor;
import com.solvebex.caserola.listener.GetUserDetailsListener;
import com.solvebex.caserola.listener.OnLoginListener;
import com.solvebex.caserola.listener.OnOrderResponseListener;
import com.solvebex.caserola.listener.OnRegisterListener;
import com.solvebex.caserola.listener.SaveAddressListener;
import com.solvebex.caserola.models.User;
import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.LoginResponse;
import com.solvebex.caserola.models.response.UserDetailsResponse;
import com.solvebex.caserola.ui.activity.AccountActivity;
import com.solvebex.caserola.ui.activity.MainActivity;
import com.solvebex.caserola.ui.fragment.EmailFragment;
import com.solvebex.caserola.ui.fragment.LoginFragment;
import com.solvebex.caserola.ui.fragment.PasswordFragment;
import com.solvebex.caserola.ui.fragment.ProfileFragment;
import com.solvebex.caserola.utils.FacebookUtil;
import com.google.android.libraries.places.widget.AutocompleteActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static com.solvebex.caserola.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens as a user goes through them: AccountActivity started with its TYPE extra,
 * against the API replacement running in-process.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Password every helper-made account gets; logIn, signIn and the screen tests type it back to
     * authenticate.
     */
    static final String PASSWORD = "parola123";

    @BeforeClass
    public static void startApi() {
        // Must run before any App code reads caserola.api.url; within one JVM a server started
        // earlier is reused.
        TestSupport.startApi();
    }

    @Before
    public void startProviders() throws Exception {
        // Android creates the manifest's content providers as the process starts; Robolectric does
        // not (the Facebook SDK initialises itself in FacebookInitProvider).
        ProviderInfo[] providers = context().getPackageManager().getPackageInfo(context().getPackageName(),
                PackageManager.GET_PROVIDERS).providers;
        // getPackageInfo leaves providers null when the manifest declares none, hence the
        // empty-array fallback.
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            // Each provider class is loaded by its manifest name and created with its own
            // ProviderInfo, as the platform would do at process start.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    @Before
    public void noDebounceLeftOver() {
        // ButterKnife re-enables clicks through a message; a looper reset may have dropped it.
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    // ------------------------------------------------------------------ screens

    @Test
    public void logInErrors() throws Exception {
        String email = newEmail();
        // The account exists first, so the wrong-password step gets the password error rather than
        // the unknown-email one.
        register(email);
        AccountActivity a = open(AccountActivity.LOGIN);
        // Empty form: local validation reports the email before the password, with no request
        // made.
        click(a, R.id.signin);
        assertEquals(str(R.string.err_email), error(a, R.id.email));
        type(a, R.id.email, email);
        click(a, R.id.signin);
        assertEquals(str(R.string.err_password), error(a, R.id.password));

        // From here on the errors come from API answers, so each check waits on the looper instead
        // of asserting at once.
        type(a, R.id.password, "wrong-password");
        click(a, R.id.signin);
        waitFor(() -> str(R.string.err_wrong_password).equals(error(a, R.id.password)));
        // An unregistered address gets its error on the email field, distinct from the
        // wrong-password case.
        type(a, R.id.email, newEmail());
        click(a, R.id.signin);
        waitFor(() -> str(R.string.err_email_invalid).equals(error(a, R.id.email)));

        // Offline, the failure reaches the user as a toast rather than a field error; finally
        // restores the server for the later tests.
        TestSupport.server.setOffline(true);
        try {
            click(a, R.id.signin);
            waitFor(() -> str(R.string.network_connection_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestSupport.server.setOffline(false);
        }
        // None of the failed attempts may leave a signed-in user behind.
        assertNull(App.getInstance().getCurrentUser());
    }

    @Test
    public void logInRememberMe() {
        String email = newEmail();
        register(email);
        // Unchecked: signed in for this process only.
        AccountActivity a = logIn(email);
        // A successful log-in starts MainActivity and finishes the log-in screen.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals(email, App.getInstance().getCurrentUser().getEmail());
        restartApp();
        assertNull(App.getInstance().getCurrentUser());

        AccountActivity b = open(AccountActivity.LOGIN);
        type(b, R.id.email, email);
        type(b, R.id.password, PASSWORD);
        // Clicking the remember row must toggle the checkbox inside it.
        click(b, R.id.remember);
        assertTrue(((android.widget.CheckBox) b.findViewById(R.id.remember_checkbox)).isChecked());
        click(b, R.id.signin);
        waitFor(() -> App.getInstance().getCurrentUser() != null);
        // The token is kept to prove that the user after restart is the stored one and not a new
        // log-in.
        String token = App.getInstance().getCurrentUser().getToken();
        restartApp();
        assertEquals(email, App.getInstance().getCurrentUser().getEmail());
        assertEquals(token, App.getInstance().getCurrentUser().getToken());
    }

    @Test
    public void facebookLogIn() throws Exception {
        AccountActivity a = open(AccountActivity.LOGIN);
        View button = a.findViewById(R.id.login_fb);
        // getPermissions is read by reflection; the button must ask for the email permission
        // alone.
        List<String> permissions = ReflectionHelpers.callInstanceMethod(button, "getPermissions");
        assertEquals(Arrays.asList("email"), permissions);
        // The button starts Facebook's log-in for a result; the result reaches the registered
        // callback through LoginFragment.onActivityResult (a cancel here).
        click(button);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // Returning RESULT_CANCELED with no data takes the cancel path, which ends in the toast
        // checked next.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Facebook login has been canceled", ShadowToast.getTextOfLatestToast());

        // From the access token on. Facebook's Graph "me" request can't be reached: its answer,
        // the email, is put where FacebookUtil's Graph callback puts it.
        String email = newEmail();
        // A locally built token with a unique string; only its token text is sent to the API
        // replacement.
        AccessToken token = new AccessToken("fb-" + System.nanoTime(), FacebookSdk.getApplicationId(), "fb-user",
                null, null, null, null, null, null, null);
        FacebookUtil facebookUtil = new FacebookUtil(a, a);
        // Setting the field directly replaces the Graph answer, so performFbLogin works with this
        // address.
        ReflectionHelpers.setField(facebookUtil, "fbEmail", email);
        new FbLoginInteractor().performFbLogin(token.getToken(), facebookUtil);
        waitFor(() -> App.getInstance().getCurrentUser() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(email, App.getInstance().getCurrentUser().getEmail());
        // Reading the details back through the API shows the account was created on the server,
        // not only in memory.
        UserDetailsResponse details = call(GetUserDetailsListener.class, l -> new GetUserDetailsInteractor().getUserDetails(l));
        assertEquals(email, details.getData().getEmail());
    }

    @Test
    public void registerThenSignedIn() {
        AccountActivity a = open(AccountActivity.REGISTER);
        // Each pair is a field and the error shown while it is still empty. The loop submits,
        // checks that error and then fills the field, which proves the order of validation.
        int[][] steps = {{R.id.email, R.string.err_email}, {R.id.first_name, R.string.err_name},
                {R.id.last_name, R.string.err_last_name}, {R.id.phone, R.string.err_phone}};
        // 07221 passes the empty-phone check but is too short, so the next submit after the loop
        // stops at the length rule.
        String[] values = {newEmail(), "Ana", "Pop", "07221"};
        for (int i = 0; i < steps.length; i++) {
            click(a, R.id.submit);
            assertEquals(str(steps[i][1]), error(a, steps[i][0]));
            type(a, steps[i][0], values[i]);
        }
        click(a, R.id.submit);
        assertEquals(str(R.string.err_phone_required_length), error(a, R.id.phone));
        type(a, R.id.phone, "0722123456");
        // Seven characters is rejected by the password length rule, while PASSWORD is accepted
        // below.
        type(a, R.id.password, "1234567");
        click(a, R.id.submit);
        assertEquals(str(R.string.err_password_len), error(a, R.id.password));

        type(a, R.id.password, PASSWORD);
        click(a, R.id.submit);
        waitFor(() -> App.getInstance().getCurrentUser() != null && App.getInstance().getCurrentUser().getToken() != null);
        assertEquals(values[0], App.getInstance().getCurrentUser().getEmail());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The same email a second time: the server refuses it and its message comes back as a
        // toast.
        AccountActivity b = open(AccountActivity.REGISTER);
        for (int i = 0; i < steps.length; i++) {
            type(b, steps[i][0], values[i]);
        }
        type(b, R.id.phone, "0722123456");
        type(b, R.id.password, PASSWORD);
        click(b, R.id.submit);
        waitFor(() -> "Există deja un cont cu această adresă de email.".equals(ShadowToast.getTextOfLatestToast()));
        // The same submit offline gives the network toast instead.
        offline(() -> toast(() -> click(b, R.id.submit), R.string.network_connection_error));
    }

    @Test
    public void resetPassword() {
        String email = newEmail();
        register(email);
        AccountActivity a = open(AccountActivity.LOGIN);
        // The forgot link switches to the reset form, whose submit checks the email locally first
        // and keeps the success view hidden.
        click(a, R.id.forgot);
        click(a, R.id.submit);
        assertEquals(str(R.string.err_email), error(a, R.id.email));
        assertEquals(View.GONE, a.findViewById(R.id.reset_success).getVisibility());
        type(a, R.id.email, newEmail());
        click(a, R.id.submit);
        // An unknown address is refused by the server, whose message is shown as a toast.
        waitFor(() -> "Nu există niciun cont cu această adresă de email.".equals(ShadowToast.getTextOfLatestToast()));
        offline(() -> toast(() -> click(a, R.id.submit), R.string.network_connection_error));
        // Neither failure may reveal the success view.
        assertEquals(View.GONE, a.findViewById(R.id.reset_success).getVisibility());
        type(a, R.id.email, email);
        click(a, R.id.submit);
        waitFor(() -> a.findViewById(R.id.reset_success).getVisibility() == View.VISIBLE);
    }

    @Test
    public void profile() {
        // Without details, so the profile screen has to fetch them itself.
        User user = signIn(false);
        // Offline, opening the profile gives only the network toast; the next open succeeds
        // because offline has restored the server.
        offline(() -> toast(() -> open(AccountActivity.PROFILE), R.string.network_connection_error));
        AccountActivity a = open(AccountActivity.PROFILE);
        // The fields fill only once the details answer arrives; "Ana" is the first name register
        // uses.
        waitFor(() -> "Ana".equals(text(a, R.id.name)));
        assertEquals(user.getEmail(), text(a, R.id.email));
        assertEquals("0722123456", text(a, R.id.mobile_phone));

        // An empty phone gets the required error and a three-digit one the length error, both
        // without a request.
        type(a, R.id.mobile_phone, "");
        click(a, R.id.submit);
        assertEquals(str(R.string.err_phone), error(a, R.id.mobile_phone));
        type(a, R.id.mobile_phone, "072");
        click(a, R.id.submit);
        assertEquals(str(R.string.err_phone_required_length), error(a, R.id.mobile_phone));

        type(a, R.id.name, "Maria");
        type(a, R.id.mobile_phone, "0733999888");
        ((RadioGroup) a.findViewById(R.id.newsletter)).check(R.id.newsletter_yes);
        ((RadioGroup) a.findViewById(R.id.sms)).check(R.id.sms_yes);
        click(a, R.id.submit);
        waitFor(() -> str(R.string.data_updated).equals(ShadowToast.getTextOfLatestToast()));
        // The user object App holds is updated in place after a successful save.
        assertEquals("Maria", user.getFirstName());

        // A new process loads the details from the API again: the choices were kept there.
        restartApp();
        AccountActivity b = open(AccountActivity.PROFILE);
        waitFor(() -> "Maria".equals(text(b, R.id.name)));
        assertEquals("0733999888", text(b, R.id.mobile_phone));
        // Both radio choices must come back from the API after the restart.
        assertEquals(R.id.newsletter_yes, ((RadioGroup) b.findViewById(R.id.newsletter)).getCheckedRadioButtonId());
        assertEquals(R.id.sms_yes, ((RadioGroup) b.findViewById(R.id.sms)).getCheckedRadioButtonId());
    }

    @Test
    public void changeEmail() {
        String taken = newEmail();
        register(taken);
        // Remembered and with details loaded, so the email change below must also reach the stored
        // user.
        signIn(true);
        AccountActivity a = open(AccountActivity.EMAIL);
        // A malformed address is caught locally, before any request.
        type(a, R.id.new_email, "not-an-email");
        click(a, R.id.submit);
        assertEquals(str(R.string.incorrect_email_form_2), error(a, R.id.new_email));
        // An address already registered is refused by the server; the error lands on the field and
        // the screen stays on EmailFragment.
        type(a, R.id.new_email, taken);
        click(a, R.id.submit);
        waitFor(() -> "Există deja un cont cu această adresă de email.".equals(error(a, R.id.new_email)));
        assertTrue(current(a) instanceof EmailFragment);

        String changed = newEmail();
        type(a, R.id.new_email, changed);
        click(a, R.id.submit);
        // Success returns to ProfileFragment within the same activity.
        waitFor(() -> current(a) instanceof ProfileFragment);
        assertEquals(changed, App.getInstance().getCurrentUser().getEmail());
        // After restart the stored user carries the new email, so the change was written to the
        // preferences.
        restartApp();
        assertEquals(changed, App.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void changePassword() {
        signIn(true);
        AccountActivity a = open(AccountActivity.PASSWORD);
        type(a, R.id.old_password, PASSWORD);
        // The new password's length is checked before the old one is sent.
        type(a, R.id.new_password, "1234567");
        click(a, R.id.submit);
        assertEquals(str(R.string.err_password_len), error(a, R.id.new_password));
        type(a, R.id.old_password, "not-my-password");
        type(a, R.id.new_password, "noua-parola-1");
        click(a, R.id.submit);
        // A wrong old password is reported on its field and keeps the user signed in.
        waitFor(() -> str(R.string.err_wrong_password).equals(error(a, R.id.old_password)));
        assertNotNull(App.getInstance().getCurrentUser());

        // The submit button becoming enabled again is what marks the end of the failed request
        // here.
        offline(() -> {
            click(a, R.id.submit);
            waitFor(() -> a.findViewById(R.id.submit).isEnabled());
        });
        type(a, R.id.old_password, PASSWORD);
        click(a, R.id.submit);
        waitFor(() -> current(a) instanceof ProfileFragment);

        // An error without its list ends the session, as any error but a wrong old password does.
        AccountActivity b = open(AccountActivity.PASSWORD);
        ((PasswordFragment) current(b)).onError(new Gson().fromJson("{}", ApiError.class));
        // onError is called directly, with no request, so no server state is needed to reach the
        // log-in screen.
        waitFor(() -> current(b) instanceof LoginFragment);
    }

    @Test
    public void addresses() {
        // Details are loaded so that user.getAddresses follows the server list the screen later
        // changes.
        User user = signIn(true);
        Map<String, String> home = new HashMap<>();
        home.put("name", "Acasă");
        home.put("street", "Strada Lipscani, București, Romania");
        home.put("number", "10");
        // One address is saved straight through the interactor so the list starts with one row.
        call(SaveAddressListener.class, l -> new SaveAddressInteractor().saveAddress(user.getId(), home, l));

        AccountActivity a = open(AccountActivity.ADDRESS);
        RecyclerView list = a.findViewById(R.id.address_list);
        // The rows appear only after the list answer and a layout pass, which rows performs on
        // each poll.
        waitFor(() -> rows(list).equals(Arrays.asList("Acasă")));

        // Add: the street comes from the Places autocomplete.
        click(a, R.id.add);
        // dialogView idles first, then returns the content of the newest dialog fragment under the
        // address fragment.
        View dialog = dialogView(a);
        type(dialog, R.id.edit_name, "Birou");
        type(dialog, R.id.edit_number, "5");
        // Without a street the dialog marks that field; name and number alone do not save.
        click(dialog, R.id.modify);
        assertEquals(str(R.string.necesarry_field), error(dialog, R.id.edit_street));
        // The street is filled from the autocomplete result, which the next assertion checks in
        // full.
        pickStreet(a, dialog, "Academiei");
        assertEquals("Strada Academiei, București, Romania", text(dialog, R.id.edit_street));
        click(dialog, R.id.modify);
        waitFor(() -> rows(list).equals(Arrays.asList("Acasă", "Birou")));
        // The shared user object also gains the new address.
        assertEquals(2, user.getAddresses().size());

        // Edit: the dialog opens with the address filled in.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.address_edit).performClick();
        // Editing the second row opens a dialog filled from that address.
        View edit = dialogView(a);
        assertEquals("Birou", text(edit, R.id.edit_name));
        assertEquals("Strada Academiei, București, Romania", text(edit, R.id.edit_street));
        assertEquals("5", text(edit, R.id.edit_number));
        type(edit, R.id.edit_name, "Birou nou");
        click(edit, R.id.modify);
        waitFor(() -> rows(list).equals(Arrays.asList("Acasă", "Birou nou")));

        // Delete after "Da" in the confirmation.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.address_remove).performClick();
        // getLatestDialog returns the confirmation that the remove button just showed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(list).equals(Arrays.asList("Birou nou")));

        // Closing a dialog (back) removes it.
        for (int button : new int[]{R.id.add, R.id.address_edit}) {
            // The add button sits on the activity and the edit button inside the first row, hence
            // the two roots.
            click(button == R.id.add ? a : list.findViewHolderForAdapterPosition(0).itemView, button);
            dialogView(a);
            ((DialogFragment) current(a).getChildFragmentManager().getFragments().get(0)).getDialog().cancel();
            // The cancel takes effect through the looper, so idle before checking that the child
            // fragment is gone.
            idle();
            assertTrue(current(a).getChildFragmentManager().getFragments().isEmpty());
        }

        // A refused or failed request is told, and the dialog stays open.
        click(list.findViewHolderForAdapterPosition(0).itemView, R.id.address_edit);
        View failing = dialogView(a);
        String token = user.getToken();
        // A wrong token makes the server refuse the save; the real token is put back at once so
        // the later steps authenticate.
        user.setToken("expired");
        // A refused save and an offline save both produce the same generic toast.
        toast(() -> click(failing, R.id.modify), R.string.something_went_wrong);
        user.setToken(token);
        offline(() -> {
            toast(() -> click(failing, R.id.modify), R.string.something_went_wrong);
            click(a, R.id.add);
            View adding = dialogView(a);
            type(adding, R.id.edit_name, "Bunica");
            type(adding, R.id.edit_street, "Strada Academiei, București, Romania");
            type(adding, R.id.edit_number, "1");
            toast(() -> click(adding, R.id.modify), R.string.something_went_wrong);
            // The edit dialog and the new add dialog both stay open, since failed saves do not
            // close them.
            assertEquals(2, current(a).getChildFragmentManager().getFragments().size());
            toast(() -> {
                click(list.findViewHolderForAdapterPosition(0).itemView, R.id.address_remove);
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }, R.string.network_connection_error);
            // Opening the screen offline reports the network error for its list request.
            toast(() -> open(AccountActivity.ADDRESS), R.string.network_connection_error);
        });
    }

    @Test
    public void orderHistory() {
        // Pins the local clock to 12:00 by choosing the default time zone, before the order is
        // placed.
        TestSupport.setLocalTime(12, 0);
        User user = signIn(true);
        Map<String, String> order = new HashMap<>();
        order.put("device", "android");
        order.put("products", "[{\"id\":101,\"quantity\":2}]");
        // Products and address are JSON text inside the form map passed to placeOrder.
        order.put("address", "{\"street\":\"Strada Lipscani\",\"number\":\"10\"}");
        order.put("phoneNumber", "0722123456");
        order.put("email", user.getEmail());
        order.put("paymentMethod", "1");
        order.put("shippingCost", "0");
        order.put("over18", "true");
        // Placed through OrderInteractor so the history screen has exactly one order.
        call(OnOrderResponseListener.class, l -> new OrderInteractor().placeOrder(order, l));

        AccountActivity a = open(AccountActivity.HISTORY);
        ExpandableListView list = a.findViewById(R.id.list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The adapter fills once the history answer arrives, with one group per order.
        waitFor(() -> adapter.getGroupCount() == 1);
        View group = adapter.getGroupView(0, false, null, list);
        assertEquals(str(R.string.history_state_placed), text(group, R.id.state));
        // The total and the product rows below come from the API replacement's data for product
        // 101 at quantity 2.
        assertEquals("Total: 29 lei", text(group, R.id.total));
        assertFalse(text(group, R.id.date).isEmpty());
        assertEquals(1, adapter.getChildrenCount(0));
        View child = adapter.getChildView(0, 0, true, null, list);
        assertEquals("Ciorbă de burtă", text(child, R.id.name));
        assertEquals("x2", text(child, R.id.quantity));
        assertEquals("29 lei", text(child, R.id.price));

        // The stored orders show at once; a failed reload keeps them and says so.
        UserDetailsResponse details = call(GetUserDetailsListener.class, l -> new GetUserDetailsInteractor().getUserDetails(l));
        // Merging the details stores the orders on the user, so the next screen can show them
        // before any reload.
        user.updateFields(details.getData());
        offline(() -> {
            // Offline, the reload fails with a toast, yet the list keeps the stored order and
            // stays visible.
            AccountActivity b = toast(() -> open(AccountActivity.HISTORY), R.string.network_connection_error);
            assertEquals(1, ((ExpandableListView) b.findViewById(R.id.list)).getExpandableListAdapter().getGroupCount());
            assertEquals(View.VISIBLE, b.findViewById(R.id.list).getVisibility());
        });
    }

    @Test
    public void contact() {
        AccountActivity a = open(AccountActivity.CONTACT);
        int[] fields = {R.id.name, R.id.email, R.id.phone, R.id.subject, R.id.message};
        // All five fields are required, and one submit flags them all at once.
        click(a, R.id.submit);
        for (int field : fields) {
            assertEquals(str(R.string.necesarry_field), error(a, field));
        }
        // "ana" passes the local checks; its rejection comes back as a toast.
        String[] values = {"Ana Pop", "ana", "0722123456", "Comanda", "Mulțumesc!"};
        for (int i = 0; i < fields.length; i++) {
            type(a, fields[i], values[i]);
        }
        click(a, R.id.submit);
        waitFor(() -> "Adresa de email nu este validă.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.contact_success).getVisibility());
        offline(() -> toast(() -> click(a, R.id.submit), R.string.network_connection_error));
        type(a, R.id.email, newEmail());
        click(a, R.id.submit);
        waitFor(() -> a.findViewById(R.id.contact_success).getVisibility() == View.VISIBLE);

        // Recreated (a rotation): the saved screens come back, none is added.
        ActivityController<AccountActivity> rotated = Robolectric.buildActivity(AccountActivity.class,
                new Intent(context(), AccountActivity.class).putExtra(AccountActivity.TYPE, AccountActivity.CONTACT)).setup();
        // recreate saves and restores the fragments; one back-stack entry means the restored
        // screen was not pushed a second time.
        rotated.recreate();
        assertEquals(1, rotated.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    // ------------------------------------------------------------------ helpers

    /** Runs the steps with the API replacement dropping every request. */
    static void offline(Runnable steps) {
        // Switched back in finally, so a failing step can't leave the later tests without the
        // server.
        TestSupport.server.setOffline(true);
        try {
            steps.run();
        } finally {
            TestSupport.server.setOffline(false);
        }
    }

    /** Runs the action and waits for the toast it should bring; returns what the action returned. */
    static <T> T toast(java.util.function.Supplier<T> action, int text) {
        // Clearing earlier toasts stops a previous identical message from satisfying the wait.
        ShadowToast.reset();
        T result = action.get();
        waitFor(() -> str(text).equals(ShadowToast.getTextOfLatestToast()));
        return result;
    }

    static void toast(Runnable action, int text) {
        // Adapts the Runnable to the Supplier form, with a null result.
        toast(() -> {
            action.run();
            return null;
        }, text);
    }

    static String newEmail() {
        // nanoTime gives a new address per call, so accounts from earlier tests do not clash with
        // it.
        return "cont" + System.nanoTime() + "@example.com";
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static String str(int id) {
        return context().getString(id);
    }

    static AccountActivity open(int type) {
        Intent intent = new Intent(context(), AccountActivity.class).putExtra(AccountActivity.TYPE, type);
        // setup runs the activity through create, start and resume to visible; idle then runs what
        // was posted meanwhile.
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(Object root, int id) {
        // Views are looked up in an activity or inside a given view, so the helpers serve screens
        // and dialogs alike.
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    static void click(Object root, int id) {
        click(find(root, id));
    }

    static void click(View view) {
        // Idling after each click runs what the click posted to the main looper before the next
        // assertion.
        view.performClick();
        idle();
    }

    static void type(Object root, int id, String text) {
        ((TextView) find(root, id)).setText(text);
    }

    static String text(Object root, int id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    static String error(Object root, int id) {
        // Null when the field shows no error, so assertions can compare it with a string or with
        // null.
        CharSequence error = ((TextView) find(root, id)).getError();
        return error == null ? null : error.toString();
    }

    static Fragment current(AccountActivity activity) {
        // The screen currently shown is the fragment in fragment_container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The names shown by the address rows, after laying the list out. */
    static List<String> rows(RecyclerView list) {
        // A RecyclerView has no children until measured and laid out; an exact 1080 by 1920 pass
        // binds the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only attached children are read, so the result holds the rows that fit in the laid-out
        // area.
        String[] names = new String[list.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = text(list.getChildAt(i), R.id.name);
        }
        return Arrays.asList(names);
    }

    /** The content of the dialog the address screen shows last. */
    static View dialogView(AccountActivity activity) {
        idle();
        Fragment address = current(activity);
        List<Fragment> dialogs = address.getChildFragmentManager().getFragments();
        // The last fragment is taken as the newest dialog; with none open, get(-1) throws.
        return ((DialogFragment) dialogs.get(dialogs.size() - 1)).getView();
    }

    /** Taps the street, searches in the Places autocomplete and picks the first suggestion. */
    static void pickStreet(AccountActivity activity, View dialog, String query) {
        click(dialog, R.id.edit_street);
        // The tap starts the autocomplete for a result; its intent is used both to build that
        // activity and to deliver the result.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        AutocompleteActivity places = Robolectric.buildActivity(AutocompleteActivity.class, started.intent).setup().get();
        // The autocomplete's layout is read by position: the first child is the search box, the
        // second the suggestion list.
        LinearLayout root = (LinearLayout) ((ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(query);
        ListView suggestions = (ListView) root.getChildAt(1);
        // Suggestions come back through the looper, so the test waits for at least one.
        waitFor(() -> suggestions.getAdapter().getCount() > 0);
        suggestions.performItemClick(null, 0, 0);
        waitFor(places::isFinishing);
        // The autocomplete's result code and intent are handed to the address screen, as the
        // system would do when it finishes.
        shadowOf(activity).receiveResult(started.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        idle();
    }

    /** Runs one of the app's calls with a listener that keeps the first answer (or its method name). */
    @SuppressWarnings("unchecked")
    static <L, R> R call(Class<L> type, Consumer<L> request) {
        // Holds either the onFinished argument or, for any other callback, that method's name.
        AtomicReference<Object> answer = new AtomicReference<>();
        L listener = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    // compareAndSet keeps only the first callback; the answer is taken from
                    // onFinished's first argument.
                    answer.compareAndSet(null, method.getName().equals("onFinished") ? args[0] : method.getName());
                    return null;
                }));
        request.accept(listener);
        waitFor(() -> answer.get() != null);
        // A String means a callback other than onFinished fired, which counts as a failure and
        // names that method in the message.
        assertFalse("call failed: " + answer.get(), answer.get() instanceof String);
        return (R) answer.get();
    }

    /** Creates an account through the app's RegisterInteractor. */
    static void register(String email) {
        Map<String, String> fields = new HashMap<>();
        fields.put("firstName", "Ana");
        fields.put("lastName", "Pop");
        fields.put("phone", "0722123456");
        fields.put("password", PASSWORD);
        fields.put("email", email);
        // call waits for the answer, so the account exists before the caller goes on.
        call(OnRegisterListener.class, l -> new RegisterInteractor().register(fields, l));
    }

    /** A fresh account signed in as the log-in screen leaves it (remembered), details loaded on request. */
    static User signIn(boolean withDetails) {
        String email = newEmail();
        register(email);
        LoginResponse login = call(OnLoginListener.class, l -> new LoginInteractor().performLogin(email, PASSWORD, l));
        // A User with only email and token, as the log-in screen leaves it; setUser with true
        // makes it survive restartApp.
        User user = new User(email, login.getData().getAppToken());
        App.getInstance().setUser(user, true);
        if (withDetails) {
            UserDetailsResponse details = call(GetUserDetailsListener.class, l -> new GetUserDetailsInteractor().getUserDetails(l));
            // updateFields merges the details answer into the same object App now holds.
            user.updateFields(details.getData());
        }
        return user;
    }

    /** Logs in on the log-in screen with remember-me left unchecked. */
    static AccountActivity logIn(String email) {
        AccountActivity a = open(AccountActivity.LOGIN);
        type(a, R.id.email, email);
        type(a, R.id.password, PASSWORD);
        click(a, R.id.signin);
        // Waiting on the current user covers both the request and App's update.
        waitFor(() -> App.getInstance().getCurrentUser() != null);
        return a;
    }

    /**
     * A new process: a new App over the same stored preferences, nothing kept in memory.
     */
    static App restartApp() {
        // attach is called by reflection with the current application's base context, so the new
        // App shares its preferences; onCreate then brings back whatever was stored.
        App app = new App();
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, ((Application) context()).getBaseContext()));
        app.onCreate();
        return app;
    }
}
