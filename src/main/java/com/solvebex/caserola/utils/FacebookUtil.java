/*
 * Runs the Facebook part of login. A Graph "me" request fetches the account email, then the
 * Facebook access token is sent to the app's own login through FbLoginInteractor, which calls back
 * into this object. A successful reply becomes a User built from the saved email and the returned
 * app token and is passed to the listener, after which user details are requested. fbEmail is the
 * state that links the two steps, so the app login starts only from the Graph callback.
 */
package com.solvebex.caserola.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.solvebex.caserola.R;
import com.solvebex.caserola.interactor.FbLoginInteractor;
import com.solvebex.caserola.interactor.GetUserDetailsInteractor;
import com.solvebex.caserola.listener.GetUserDetailsListener;
import com.solvebex.caserola.listener.OnLoginListener;
import com.solvebex.caserola.models.User;
import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.LoginResponse;
import com.solvebex.caserola.models.response.UserDetailsResponse;
import com.solvebex.caserola.ui.fragment.LoginFragment;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook workflow
 */

public class FacebookUtil implements OnLoginListener, GetUserDetailsListener {

    private static final String FB_EMAIL = "email";
    private static final String FB_REQUESTED_FIELDS = "email";

    public Context context;
    private LoginFragment.LoginInterface listener;
    private FbLoginInteractor fbLoginInteractor;
    /**
     * Empty until the Graph reply gives an email, and reset to empty when reading it fails.
     */
    private String fbEmail = "";

    /**
     * One Bundle is kept for the object's life; each startLoggingIn puts "fields" again, replacing
     * the earlier value.
     */
    private Bundle parameters = new Bundle();

    public FacebookUtil(Context context, LoginFragment.LoginInterface listener) {
        this.context = context;
        this.listener = listener;
        fbLoginInteractor = new FbLoginInteractor();
    }

    public void startLoggingIn(final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A Graph error is only logged: no toast is shown and the app login is not
                        // started.
                        if (response.getError() != null) {
                            Log.e("FBError", "" + response.getError());
                        } else {
                            try {
                                // getString throws when the response has no email. In that case
                                // the app login is never started, and the user is told.
                                fbEmail = object.getString(FB_EMAIL);
                                // Passing this makes the listener methods below receive the app
                                // login reply.
                                fbLoginInteractor.performFbLogin(accessToken.getToken(), FacebookUtil.this);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                fbEmail = "";
                                Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                });
        // The parameters are set before executeAsync because the request sends them; the callback
        // above runs later.
        parameters.putString("fields", FB_REQUESTED_FIELDS);
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void startLoggingOut() {
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onFinished(LoginResponse response) {
        // A null reply ends here, with no user and no details request.
        if (response == null) {
            return;
        }
        if (response.getData() != null) {
            User user = new User(fbEmail, response.getData().getAppToken());
            listener.onLoginDone(user, true);
        }
        // Runs for every non-null reply, even one with no data and therefore no login.
        new GetUserDetailsInteractor().getUserDetails(this);
    }

    @Override
    public void onError(ApiError apiError) {

    }

    @Override
    public void onFailure(Throwable t) {
        // A failure reported through this listener shows a network-error toast and does nothing
        // else.
        Toast.makeText(context, R.string.network_connection_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFinished(UserDetailsResponse response) {

    }

    public interface LoginInterface {
        void onForgotPassword();

        void onLoginDone(User user, boolean facebookLogin);

        void onRegisterNewAccount();
    }

}
