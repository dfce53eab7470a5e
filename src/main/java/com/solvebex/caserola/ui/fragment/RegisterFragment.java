/*
 * Collects sign-up details, checks them in a fixed order and sends them to a RegisterInteractor,
 * which answers through the OnRegisterListener callbacks this fragment implements. A click on
 * submit runs validateFields, which stops at the first failing field and otherwise calls register.
 * register builds a key/value map of the five inputs. On success the returned user is stored in
 * App and the host activity is told that registration is done; onAttach requires that host to
 * implement RegisterInterface. API errors and network failures only show a short toast.
 */
package com.solvebex.caserola.ui.fragment;

import android.content.Context;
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

import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.interactor.RegisterInteractor;
import com.solvebex.caserola.listener.OnRegisterListener;
import com.solvebex.caserola.models.User;
import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.RegisterResponse;
import com.solvebex.caserola.utils.Constants;

import java.util.HashMap;
import java.util.Map;

public class RegisterFragment extends BaseFragment implements OnRegisterListener {
    /**
     * Callback the host activity must implement; onRegisterDone runs once the server accepts the
     * registration and the user has been stored.
     */
    public interface RegisterInterface {
        void onRegisterDone();
    }

    public static RegisterFragment newInstance() {
        RegisterFragment fragment = new RegisterFragment();
        return fragment;
    }

    @BindView(R.id.first_name) EditText firstName;
    @BindView(R.id.last_name) EditText lastName;
    @BindView(R.id.email) EditText email;
    @BindView(R.id.phone) EditText phone;
    @BindView(R.id.password) EditText password;

    /**
     * Host activity, cast in onAttach and called from onFinished.
     */
    private RegisterInterface listener;

    /**
     * Created lazily on the first valid submit and reused for later submits.
     */
    private RegisterInteractor interactor;

    @OnClick(R.id.submit)
    public void submit(){
        validateFields();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails while attaching, rather than later in onFinished, when the host does not implement
        // RegisterInterface.
        try {
            listener = (RegisterFragment.RegisterInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement RegisterFragment.RegisterInterface");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_register, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Checks email, first name, last name, phone and then password; only the first failing field
     * gets an error, and nothing is sent. The phone needs at least 10 characters, so "12345" gets
     * the length error rather than the empty error. The password needs at least 8, so a
     * 7-character one fails. Email is only checked for being non-empty.
     */
    private void validateFields() {
        if (email.getText().length() < 1) {
            email.setError(getString(R.string.err_email));
            return;
        }

        if (firstName.getText().length() < 1) {
            firstName.setError(getString(R.string.err_name));
            return;
        }
        if (lastName.getText().length() < 1) {
            lastName.setError(getString(R.string.err_last_name));
            return;
        }

        if (phone.getText().length() < 1) {
            phone.setError(getString(R.string.err_phone));
            return;
        } else if (phone.getText().length() < 10) {
            phone.setError(getString(R.string.err_phone_required_length));
            return;
        }

        if (password.getText().length() < 8) {
            password.setError(getString(R.string.err_password_len));
            return;
        }

        register();
    }

    private void register() {
        if (interactor == null) {
            interactor = new RegisterInteractor();
        }

        // Keys come from Constants; the values are the raw field text with no trimming.
        Map<String, String> params = new HashMap<>();
        params.put(Constants.FIRST_NAME, firstName.getText().toString());
        params.put(Constants.LAST_NAME, lastName.getText().toString());
        params.put(Constants.PHONE, phone.getText().toString());
        params.put(Constants.PASSWORD, password.getText().toString());
        params.put(Constants.EMAIL, email.getText().toString());

        interactor.register(params, this);
    }

    @Override
    public void onFinished(RegisterResponse mResponse) {
        // The response user gets the email and password typed here before it is stored, so the
        // stored user carries the credentials that were entered.
        User user = mResponse.getData().getUser();
        user.setEmail(email.getText().toString());
        user.setPassword(password.getText().toString());

        // The second argument is passed as true; its meaning lies in App.setUser.
        App.getInstance().setUser(mResponse.getData().getUser(), true);

        listener.onRegisterDone();
    }

    @Override
    public void onError(ApiError apiError) {
        // A NullPointerException raised while building the toast, for example from a null
        // apiError, is printed instead of ending the fragment.
        try {
            Toast.makeText(getContext(), apiError.showSimpleErrorMessage(), Toast.LENGTH_SHORT).show();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }

    }

    @Override
    public void onFailure(Throwable throwable) {
        Toast.makeText(getContext(), R.string.network_connection_error, Toast.LENGTH_SHORT).show();
    }
}
