/*
 * Lets the signed-in user change their email address. onCreateView shows the current email, or
 * posts a LogoutEvent when none is stored. On submit, the new address is checked against
 * Patterns.EMAIL_ADDRESS, the button is disabled and the address is sent through
 * ChangeEmailInteractor; each reply callback enables the button again. Success stores the sent
 * address in App and tells the host activity through ChangeEmailInterface. The two known email
 * error codes are shown on the input, other API errors log the user out, and network failures show
 * a toast.
 */
package com.solvebex.caserola.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.interactor.ChangeEmailInteractor;
import com.solvebex.caserola.listener.ChangeEmailListener;
import com.solvebex.caserola.models.events.LogoutEvent;
import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.ChangeEmailResponse;
import com.solvebex.caserola.models.response.Error;
import com.solvebex.caserola.utils.Constants;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class EmailFragment extends BaseFragment implements ChangeEmailListener {

    @BindView(R.id.current_email)
    TextView currentEmail;
    @BindView(R.id.new_email)
    EditText newEmail;
    @BindView(R.id.submit)
    View submit;

    /**
     * The host activity, cast in onAttach, which throws if the host does not implement
     * ChangeEmailInterface.
     */
    private ChangeEmailInterface listener;
    /**
     * Created on the first save and reused for every later one.
     */
    private ChangeEmailInteractor interactor;
    /**
     * Set in save when the request goes out and read back in onFinished.
     */
    private String sentEmail;

    public EmailFragment() {
        // Required empty public constructor
    }

    public static EmailFragment newInstance() {
        return new EmailFragment();
    }


    @OnClick(R.id.submit)
    public void onSubmitClick() {
        validateFields();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fr_email, container, false);
        ButterKnife.bind(this, root);

        // With no stored email a LogoutEvent is posted instead of showing an empty address, and
        // the view is still returned.
        if (App.getInstance().getCurrentUser().getEmail() == null) {
            EventBus.getDefault().post(new LogoutEvent());
        } else {
            currentEmail.setText(App.getInstance().getCurrentUser().getEmail());
        }

        return root;
    }

    @Override
    public void onAttach(Context context) {
        // The cast runs before super.onAttach, so a host without the interface fails at once with
        // a message that names the interface.
        try {
            listener = (ChangeEmailInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement EmailFragment" + ".ChangeEmailInterface");
        }
        super.onAttach(context);
    }

    private void validateFields() {
        if (newEmail.getText().length() < 1 || !Patterns.EMAIL_ADDRESS.matcher(newEmail.getText()
                .toString()).matches()) {
            newEmail.setError(getString(R.string.incorrect_email_form_2));
            return;
        }

        save();
    }

    private void save() {
        // Disabled before the request so a second tap cannot send another one.
        submit.setEnabled(false);
        if (interactor == null) {
            interactor = new ChangeEmailInteractor();
        }
        sentEmail = newEmail.getText().toString();
        // The same string fills both email arguments of onChangeEmail.
        interactor.onChangeEmail(App.getInstance().getCurrentUser().getId(),
                sentEmail, sentEmail, this);
    }

    @Override
    public void onFinished(ChangeEmailResponse response) {
        submit.setEnabled(true);
        // The locally stored email is the one that was sent, whatever the field holds now.
        App.getInstance().setEmail(sentEmail);
        // Called only after App holds the new address, so the host reads the updated email.
        listener.onChangeEmail();
    }

    @Override
    public void onError(ApiError error) {
        submit.setEnabled(true);
        // Only the two known email codes are shown on the field, and null entries are skipped. Any
        // other error, or an empty or missing error list, logs the user out.
        boolean described = false;
        for (Error e : error == null || error.getErrors() == null ? new ArrayList<Error>() : error.getErrors()) {
            if (e != null) {
                // EMAIL_EXISTS shows the server's own message, while EMAIL_INVALID shows a local
                // string. If both codes arrive, the later entry's message stays on the field.
                switch (e.getCode()) {
                    case Constants.API_ERR_EMAIL_EXISTS:
                        newEmail.setError(error.showSimpleErrorMessage());
                        described = true;
                        break;
                    case Constants.API_ERR_EMAIL_INVALID:
                        newEmail.setError(getString(R.string.err_email_invalid));
                        described = true;
                        break;
                }
            }
        }

        if (!described) {
            EventBus.getDefault().post(new LogoutEvent());
        }
    }

    @Override
    public void onFailure(Throwable t) {
        submit.setEnabled(true);
        // The button is enabled again so the user can retry once the connection is back.
        Toast.makeText(getContext(), getString(R.string.network_connection_error),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Implemented by the host activity and called after the new address has been stored.
     */
    public interface ChangeEmailInterface {
        void onChangeEmail();
    }
}
