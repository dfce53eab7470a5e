/*
 * Runs a login screen that checks that the email and password fields are not empty, sends them
 * through LoginInteractor, and passes the result to the host activity through LoginInterface. A
 * Facebook login button is set up beside the form. Its result reaches the CallbackManager through
 * onActivityResult and is handed to FacebookUtil as an access token. onAttach requires the host to
 * implement LoginInterface. The interactor, FacebookUtil and CallbackManager are created in
 * onCreateView, so clicks and activity results depend on the view having been created first.
 */
package com.solvebex.caserola.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvebex.caserola.R;
import com.solvebex.caserola.interactor.LoginInteractor;
import com.solvebex.caserola.listener.OnLoginListener;
import com.solvebex.caserola.models.User;
import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.LoginResponse;
import com.solvebex.caserola.utils.Constants;
import com.solvebex.caserola.utils.FacebookUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.auth.FirebaseAuth;

public class LoginFragment extends BaseFragment implements OnLoginListener {

    /**
     * Argument key for the flag that newInstance stores and onCreateView reads. It defaults to
     * false when the key is absent.
     */
    private static final String FROM_REGISTER = "from_register";
    private LoginInteractor interactor;
    /**
     * The host activity, cast in onAttach. It receives the logged-in user and the requests to
     * register or recover a password.
     */
    private LoginInterface listener;
    @BindView(R.id.email) EditText email;
    @BindView(R.id.password) EditText password;
    @BindView(R.id.remember_checkbox) CheckBox remember;
    @BindView(R.id.login_fb) LoginButton loginButtonFb;
    @BindView(R.id.register_done) View registerDone;
    @BindView(R.id.please_login) View pleaseLogin;
    private FacebookUtil facebookUtil;
    private CallbackManager callbackManager;

    private FirebaseAuth.AuthStateListener authStateListener = new FirebaseAuth.AuthStateListener() {
        @Override
        public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
        }
    };

    @OnClick(R.id.signin)
    void signIn() {
        validate(email.getText().toString(), password.getText().toString());
    }

    /**
     * The remember view is separate from the remember_checkbox view. Clicking it flips the
     * checkbox, and onFinished later passes that checkbox state to the host.
     */
    @OnClick(R.id.remember)
    void rememberClicked() {
        remember.setChecked(!remember.isChecked());
    }

    @OnClick(R.id.create_account)
    void createAccount() {
        listener.onRegisterNewAccount();
    }

    @OnClick(R.id.forgot)
    void forgotPassword() {
        listener.onForgotPassword();
    }

    /**
     * Example: newInstance(true) shows the registration-done view and hides the please-login view;
     * newInstance(false) shows the reverse.
     */
    public static LoginFragment newInstance(boolean fromRegister) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(FROM_REGISTER, fromRegister);
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement LoginInterface fails here with a message naming the
        // context, instead of failing later on a click.
        try {
            listener = (LoginInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement LoginFragment.LoginInterface");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_login, container, false);
        ButterKnife.bind(this, view);
        // Exactly one of the two banner views is visible, chosen by the flag from the arguments.
        if (getArguments().getBoolean(FROM_REGISTER, false)) {
            registerDone.setVisibility(View.VISIBLE);
            pleaseLogin.setVisibility(View.GONE);
        } else {
            registerDone.setVisibility(View.GONE);
            pleaseLogin.setVisibility(View.VISIBLE);
        }
        // Recreating the view replaces both helpers. FacebookUtil receives the same host listener
        // that this fragment uses.
        facebookUtil = new FacebookUtil(getContext(), listener);
        interactor = new LoginInteractor();
        initializeFacebookLogin();
        return view;
    }

    private void initializeFacebookLogin() {
        // Only the email read permission is requested. setFragment routes the login result to this
        // fragment's onActivityResult.
        loginButtonFb.setReadPermissions("email");
        loginButtonFb.setFragment(this);
        // Assigned only here, and onActivityResult dereferences it.
        callbackManager = CallbackManager.Factory.create();
        loginButtonFb.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // On success only the access token is passed on. The rest of the login continues
                // in FacebookUtil.
                facebookUtil.startLoggingIn(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Toast.makeText(getContext(), "Facebook login has been canceled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException e) {
                Toast.makeText(getContext(), "Facebook login has failed", Toast.LENGTH_SHORT).show();
                Log.e("Facebook error", e.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code. The callback manager dispatches the
        // Facebook result to the callback registered in initializeFacebookLogin.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The parameters are used only for the request. The checks read the EditText fields directly.
     * Email is checked first, so when both fields are empty only the email field shows an error.
     */
    public void validate(String email, String password) {
        if (!validateEmail())
            return;
        if (!validatePassword())
            return;

        // Passing this as the OnLoginListener means the reply arrives at onFinished, onError or
        // onFailure.
        interactor.performLogin(email, password, this);
    }

    private boolean validateEmail() {
        // A length of at least one character is the only rule, so a single space passes.
        boolean validated = email.getText().length() >= 1;
        if (!validated) {
            email.setError(getString(R.string.err_email));
        }
        return validated;
    }

    private boolean validatePassword() {
        boolean validated = password.getText().length() >= 1;
        if (!validated) {
            password.setError(getString(R.string.err_password));
        }
        return validated;
    }

    /**
     * A null response, or one with no data, is ignored and no message is shown. Otherwise the user
     * is built from the email field's current text and the app token from the response.
     */
    @Override
    public void onFinished(LoginResponse response) {
        if (response == null) {
            return;
        }
        if (response.getData() != null) {
            User user = new User(email.getText().toString(), response.getData().getAppToken());
            listener.onLoginDone(user, remember.isChecked());
        }
    }

    /**
     * Only the first entry's code is compared. Invalid credentials mark the password field and an
     * unknown user marks the email field. Any other code shows nothing.
     */
    @Override
    public void onError(ApiError e) {
        if (e == null || e.getErrors() == null) {
            return;
        }
        if(e.getErrors().get(0).getCode().equals(Constants.API_ERR_INVALID_CREDENTIALS)){
            password.setError(getString(R.string.err_wrong_password));
        } else if(e.getErrors().get(0).getCode().equals(Constants.API_ERR_NO_USER)) {
            email.setError(getString(R.string.err_email_invalid));
        }
    }

    @Override
    public void onFailure(Throwable t) {
        Toast.makeText(getContext(), R.string.network_connection_error, Toast.LENGTH_LONG).show();
    }

    /**
     * Contract the host activity must implement for this fragment to attach.
     */
    public interface LoginInterface {
        void onLoginDone(User user, boolean remember);
        void onRegisterNewAccount();
        void onForgotPassword();
    }
}
