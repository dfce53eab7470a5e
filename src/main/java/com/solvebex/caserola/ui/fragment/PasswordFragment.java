/*
 * Runs a change-password form. It requires a new password of at least 8 characters, then sends the
 * current user's id with the old and new passwords through ChangePasswordInteractor. The submit
 * view stays disabled until the interactor replies. On success the host is told through
 * PasswordChangedListener. A wrong old password is marked on its field, and any other API error
 * posts a LogoutEvent on the default EventBus.
 */
package com.solvebex.caserola.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.interactor.ChangePasswordInteractor;
import com.solvebex.caserola.listener.ChangePasswordListener;
import com.solvebex.caserola.models.events.LogoutEvent;
import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.ChangePasswordResponse;
import com.solvebex.caserola.models.response.Error;
import com.solvebex.caserola.utils.Constants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PasswordFragment extends BaseFragment implements ChangePasswordListener {

    private ChangePasswordInteractor interactor;
    /**
     * Set in onAttach. The host must implement PasswordChangedListener, or attaching throws.
     */
    private PasswordChangedListener listener;
    @BindView(R.id.old_password) EditText oldPassword;
    @BindView(R.id.new_password) EditText newPassword;
    @BindView(R.id.submit) View submit;

    @OnClick(R.id.submit)
    public void onSubmit(){
        validateFields();
    }

    public static PasswordFragment newInstance() {
        PasswordFragment fragment = new PasswordFragment();
        return fragment;
    }

    private void validateFields() {
        // Only the new password's length is checked, and the old password may be empty. Example: 7
        // characters shows the length error and 8 characters submits.
        if(newPassword.getText().length() < 8){
            newPassword.setError(getString(R.string.err_password_len));
        }else{
            submit();
        }
    }

    private void submit(){
        // Created on the first submit and reused for later ones.
        if(interactor == null)
            interactor = new ChangePasswordInteractor();
        // Disabled so that a second request cannot start while one is pending. Each of the three
        // reply callbacks re-enables it.
        submit.setEnabled(false);
        // The user id comes from App's current user at submit time, so a current user must exist
        // when the request is sent.
        interactor.changePassword(App.getInstance().getCurrentUser().getId(), oldPassword.getText().toString(),
                newPassword.getText().toString(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_password, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (PasswordChangedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement PasswordChangedListener");
        }
    }

    @Override
    public void onFinished(ChangePasswordResponse response) {
        // The fields are not cleared here. The host decides what follows a successful change.
        submit.setEnabled(true);
        listener.onPasswordChanged();
    }

    @Override
    public void onError(ApiError e) {
        submit.setEnabled(true);
        // Set only when some entry carries the invalid-credentials code. This flag alone decides
        // whether a logout is posted.
        boolean oldPasswordError = false;
        // Every error entry is checked and null entries are skipped. Only a wrong old password is
        // marked on its field. An error without a list counts as any other error.
        for(Error error : e == null || e.getErrors() == null ? new ArrayList<Error>() : e.getErrors()) {
            if(error != null) {
                switch (error.getCode()) {
                    case Constants.API_ERR_INVALID_CREDENTIALS: {
                        oldPassword.setError(getString(R.string.err_wrong_password));
                        oldPasswordError = true;
                        break;
                    }
                }
            }
        }
        // any error other than a wrong old password ends the session
        if(!oldPasswordError) {
            EventBus.getDefault().post(new LogoutEvent());
        }
    }

    @Override
    public void onFailure(Throwable t) {
        // A network failure only re-enables the submit view. It shows no message and does not post
        // a logout.
        submit.setEnabled(true);
    }

    /**
     * Contract the host activity implements to learn that the password was changed.
     */
    public interface PasswordChangedListener {
        void onPasswordChanged();
    }
}
