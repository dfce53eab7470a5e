/*
 * Asks for an email address and sends it to a ResetPasswordInteractor, which answers through the
 * ResetPasswordListener callbacks implemented here. The submit click runs validateFields, which
 * only checks that the email is not empty before calling submit. Success reveals the resetSuccess
 * view; an API error or a network failure shows a toast instead.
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
import com.solvebex.caserola.interactor.ResetPasswordInteractor;
import com.solvebex.caserola.listener.ResetPasswordListener;
import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.ResetPasswordResponse;

public class ResetPasswordFragment extends BaseFragment implements ResetPasswordListener {
    public static ResetPasswordFragment newInstance() {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        return fragment;
    }

    @BindView(R.id.email) EditText email;
    @BindView(R.id.reset_success) View resetSuccess;

    /**
     * Created on the first valid submit and reused afterwards.
     */
    private ResetPasswordInteractor interactor;

    @OnClick(R.id.submit)
    public void onSubmit(){
        validateFields();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_reset_password, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    private void validateFields(){
        if(email.getText().length() < 1){
            email.setError(getString(R.string.err_email));
            return;
        }

        submit();
    }

    private void submit(){
        if(interactor == null){
            interactor = new ResetPasswordInteractor();
        }

        // The email text is sent as typed, with no trimming or format check.
        interactor.resetPassword(email.getText().toString(), this);
    }

    @Override
    public void onFinished(ResetPasswordResponse mResponse) {
        // This is the only place the view's visibility changes, so once shown it stays visible.
        resetSuccess.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(ApiError apiError) {
        // Falls back to a generic message when the API gives no error object.
        Toast.makeText(getContext(), apiError != null ? apiError.showSimpleErrorMessage() : getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Throwable throwable) {
        Toast.makeText(getContext(), R.string.network_connection_error, Toast.LENGTH_SHORT).show();
    }
}
