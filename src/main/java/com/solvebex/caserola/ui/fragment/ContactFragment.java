/*
 * Sends the contact form to the server. A submit click runs validateFields, which calls send only
 * when every field passes Helper's check. send gathers the five texts into a map and posts it
 * through ContactInteractor. That interactor's callbacks show the success view, the server's error
 * text or a network toast. The views exist only after onCreateView has bound them, so none of
 * these steps can run earlier.
 */
package com.solvebex.caserola.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvebex.caserola.R;
import com.solvebex.caserola.interactor.ContactInteractor;
import com.solvebex.caserola.listener.ContactFormResponseListener;
import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.ContactFormResponse;
import com.solvebex.caserola.utils.Constants;
import com.solvebex.caserola.utils.Helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Contact form: every field is required. The message is sent with ContactInteractor and
 * contact_success is shown once the server accepts it.
 */
public class ContactFragment extends BaseFragment implements ContactFormResponseListener {

    public static ContactFragment newInstance() {
        return new ContactFragment();
    }

    /**
     * Package-private so the binding class can set them.
     */
    @BindView(R.id.name) EditText name;
    @BindView(R.id.email) EditText email;
    @BindView(R.id.phone) EditText phone;
    @BindView(R.id.subject) EditText subject;
    @BindView(R.id.message) EditText message;
    @BindView(R.id.contact_success) View contactSuccess;

    /**
     * Created on the first send and reused for later ones.
     */
    private ContactInteractor interactor;

    @OnClick(R.id.submit)
    public void onSubmit() {
        validateFields();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_contact, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Every field is checked (no short circuit), so all empty ones get their error at once.
     */
    private void validateFields() {
        boolean valid = Helper.checkFieldAndSetError(name);
        valid &= Helper.checkFieldAndSetError(email);
        valid &= Helper.checkFieldAndSetError(phone);
        valid &= Helper.checkFieldAndSetError(subject);
        valid &= Helper.checkFieldAndSetError(message);
        if (valid) {
            send();
        }
    }

    private void send() {
        if (interactor == null) {
            interactor = new ContactInteractor();
        }
        // Hidden before each send, so a success from an earlier message does not stay shown while
        // this one is pending.
        contactSuccess.setVisibility(View.GONE);

        // Keys come from Constants; each value is the field's text as typed, not trimmed.
        Map<String, String> params = new HashMap<>();
        params.put(Constants.NAME, name.getText().toString());
        params.put(Constants.EMAIL, email.getText().toString());
        params.put(Constants.PHONE, phone.getText().toString());
        params.put(Constants.SUBJECT, subject.getText().toString());
        params.put(Constants.MESSAGE, message.getText().toString());

        interactor.sendMessage(params, this);
    }

    @Override
    public void onFinished(ContactFormResponse model) {
        contactSuccess.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(ApiError apiError) {
        // The error body may be unreadable, in which case apiError is null.
        String text = apiError != null ? apiError.showSimpleErrorMessage() : "";
        // An empty text, whether from a null error or an empty message, falls back to
        // something_went_wrong.
        Toast.makeText(getContext(), text.isEmpty() ? getString(R.string.something_went_wrong) : text,
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(Throwable throwable) {
        // A request that got no answer shows the network error instead.
        Toast.makeText(getContext(), R.string.network_connection_error, Toast.LENGTH_LONG).show();
    }
}
