/*
 * Runs the profile editing screen. When the view is created it takes App's current user. If
 * details are already loaded it fills the form, and otherwise it shows the loading view and
 * fetches them with GetUserDetailsInteractor. Submitting checks the phone number, builds a field
 * map, and sends it through EditUserInteractor. Both successful replies merge the returned data
 * into the held User and redraw the form from it. The host handles email editing and user errors
 * through ProfileFragmentInterface.
 */
package com.solvebex.caserola.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.interactor.EditUserInteractor;
import com.solvebex.caserola.interactor.GetUserDetailsInteractor;
import com.solvebex.caserola.listener.GetUserDetailsListener;
import com.solvebex.caserola.listener.OnEditUserListener;
import com.solvebex.caserola.models.User;
import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.EditUserResponse;
import com.solvebex.caserola.models.response.UserDetailsResponse;
import com.solvebex.caserola.utils.Constants;
import com.solvebex.caserola.utils.Helper;

import java.util.HashMap;
import java.util.Map;

public class ProfileFragment extends BaseFragment implements OnEditUserListener, GetUserDetailsListener {

    @BindView(R.id.loading) View loading;
    @BindView(R.id.content) View content;
    @BindView(R.id.email) TextView email;
    @BindView(R.id.name) EditText name;
    @BindView(R.id.surname) EditText surname;
    @BindView(R.id.mobile_phone) EditText mobilePhone;
    @BindView(R.id.newsletter) RadioGroup newsletter;
    @BindView(R.id.sms) RadioGroup sms;
    @BindView(R.id.submit) View submitBtn;
    private ProfileFragmentInterface listener;
    private EditUserInteractor editUserInteractor;
    /**
     * Taken from App when the view is created. Both onFinished callbacks call updateFields on this
     * reference.
     */
    private User user;

    /**
     * The email is shown as text only. Changing it is handed to the host.
     */
    @OnClick(R.id.edit)
    public void onEditClick() {
        listener.onEditEmail();
    }

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (ProfileFragmentInterface) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement ProfileFragmentInterface");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_profile, container, false);
        ButterKnife.bind(this, view);
        user = App.getInstance().getCurrentUser();
        // Filled at once when details are present. Otherwise the form is filled later, in
        // onFinished(UserDetailsResponse).
        if(user.hasDetails()) {
            setUserDetails();
        } else {
            getUserDetails();
        }
        return view;
    }

    private void setLoading(boolean loading) {
        // The two branches differ only in the order of views passed to Helper.crossFradeViews.
        // true is used before a fetch and false once details are shown.
        if(loading)
            Helper.crossFradeViews(this.content, this.loading);
        else
            Helper.crossFradeViews(this.loading, this.content);
    }

    private void getUserDetails() {
        setLoading(true);
        // A new interactor is made for each fetch. The reply arrives at
        // onFinished(UserDetailsResponse), onError or onFailure.
        new GetUserDetailsInteractor().getUserDetails(this);
    }

    private void setUserDetails() {
        setLoading(false);
        email.setText(user.getEmail());
        name.setText(user.getFirstName());
        surname.setText(user.getLastName());
        mobilePhone.setText(user.getPhone());
        // Each boolean maps to exactly one radio button, so after this both groups have one option
        // checked.
        if(user.isSubscribedEmail()) {
            newsletter.check(R.id.newsletter_yes);
        } else {
            newsletter.check(R.id.newsletter_no);
        }
        if(user.isSubscribedSms()) {
            sms.check(R.id.sms_yes);
        } else {
            sms.check(R.id.sms_no);
        }
    }

    @OnClick(R.id.submit)
    public void submit() {
        // Disabled before validation. It is re-enabled when validation fails or when any reply
        // arrives.
        submitBtn.setEnabled(false);
        if(editUserInteractor == null)
            editUserInteractor = new EditUserInteractor();
        if(validatePhoneNumber()) {
            Map<String, Object> data = new HashMap<>();
            data.put(Constants.FIRST_NAME, this.name.getText().toString());
            data.put(Constants.LAST_NAME, this.surname.getText().toString());
            data.put(Constants.PHONE, this.mobilePhone.getText().toString());
            // Each subscription is true only when its yes button is the checked one in the group.
            data.put(Constants.IS_SUBSCRIBED_EMAIL, this.newsletter.getCheckedRadioButtonId() == R.id.newsletter_yes);
            data.put(Constants.IS_SUBSCRIBED_SMS, this.sms.getCheckedRadioButtonId() == R.id.sms_yes);
            // The id comes from App's current user, not from the held user field.
            editUserInteractor.editUser(App.getInstance().getCurrentUser().getId(), data,this);
        } else {
            submitBtn.setEnabled(true);
        }
    }

    private boolean validatePhoneNumber() {
        // Example: empty input shows err_phone, "12345" shows the length error, and ten or more
        // characters pass. The characters themselves are not checked.
        if(mobilePhone.getText().length() < 1) {
            mobilePhone.setError(mobilePhone.getContext().getResources().getString(R.string.err_phone));
        } else if(mobilePhone.getText().length() < 10) {
            mobilePhone.setError(mobilePhone.getContext().getResources().getString(R.string.err_phone_required_length));
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onFinished(EditUserResponse result) {
        Toast.makeText(getContext(), getString(R.string.data_updated), Toast.LENGTH_SHORT).show();
        submitBtn.setEnabled(true);
        // The form is redrawn from the merged user, so it shows what the server returned rather
        // than what was typed.
        this.user.updateFields(result.getData());
        setUserDetails();
    }

    @Override
    public void onFinished(UserDetailsResponse result) {
        // Re-enabled here as well, although a details fetch does not disable it.
        submitBtn.setEnabled(true);
        this.user.updateFields(result.getData());
        setUserDetails();
    }

    @Override
    public void onError(ApiError e) {
        submitBtn.setEnabled(true);
        // A null error or a null list is reported as a connection error. Otherwise the first
        // entry's code decides the action.
        if(e == null || e.getErrors() == null) {
            Toast.makeText(getContext(), getString(R.string.network_connection_error), Toast.LENGTH_LONG).show();
        } else {
            if(e.getErrors().get(0).getCode().equals(Constants.API_ERR_NO_USER)) {
                Toast.makeText(getActivity(), R.string.user_error, Toast.LENGTH_LONG).show();
                listener.onUserError();
            } else if(e.getErrors().get(0).getCode().equals(Constants.API_ERR_NO_USER)){
                Toast.makeText(getActivity(), R.string.user_error, Toast.LENGTH_LONG).show();
                listener.onUserError();
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {
        submitBtn.setEnabled(true);
        // Unlike onError, a network failure does not notify the host.
        Toast.makeText(getActivity(), R.string.network_connection_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Contract the host activity must implement for this fragment to attach.
     */
    public interface ProfileFragmentInterface {
        void onUserError();
        void onEditEmail();
    }


}
