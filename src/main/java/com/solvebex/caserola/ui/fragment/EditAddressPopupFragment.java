/*
 * Shows an address as an editable dialog and sends the edited fields to the server. newInstance
 * copies the address into the fragment arguments. onCreateView binds the views, builds the Places
 * autocomplete intent and fills the form from those arguments. Tapping the street opens the
 * autocomplete picker, and its result replaces the street text in onActivityResult. Tapping modify
 * checks that name, street and number are filled, gathers every field into a map and passes it to
 * sendAddress, which edits the address whose id is stored in the arguments. On success the current
 * user's address is updated and the dialog closes, while any error only shows a toast.
 */
package com.solvebex.caserola.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.interactor.EditAddressInteractor;
import com.solvebex.caserola.listener.EditAddressListener;
import com.solvebex.caserola.models.Address;
import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.EditAddressResponse;
import com.solvebex.caserola.utils.Constants;
import com.solvebex.caserola.utils.Helper;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements EditAddressListener so that the interactor started in sendAddress reports back
 * through onFinished, onError and onFailure.
 */
public class EditAddressPopupFragment extends DialogFragment implements EditAddressListener {

    @BindView(R.id.edit_name)
    EditText name;
    /**
     * Declared as a TextView, not an EditText: its text comes from the stored address or the
     * Places picker, and a click on it opens the picker.
     */
    @BindView(R.id.edit_street)
    TextView street;
    @BindView(R.id.edit_number)
    EditText number;
    @BindView(R.id.edit_block)
    EditText block;
    @BindView(R.id.edit_hallway)
    EditText hallway;
    @BindView(R.id.edit_apartment)
    EditText apartment;
    @BindView(R.id.edit_floor)
    EditText floor;
    @BindView(R.id.edit_intercom)
    EditText intercom;
    @BindView(R.id.edit_observations)
    EditText observations;

    /**
     * Built in initializePlaces each time the view is created, and reused for every click on the
     * street.
     */
    private Intent placesIntent;
    /**
     * Holds the observations text from the last saveEditedAddress call; it is null until the first
     * save.
     */
    public String notes;
    /**
     * Set in onAttach and used to build the autocomplete intent, which works because onAttach runs
     * before onCreateView.
     */
    private Context context;

    /**
     * Stores each address field as a string argument keyed by Constants, plus the id as an int, so
     * the form and the edit target come back with the arguments when the fragment is recreated.
     * userAddress must not be null. A getter that returns null stores a null string, and
     * setCurrentAddress skips it.
     */
    public static EditAddressPopupFragment newInstance(Address userAddress) {
        Bundle args = new Bundle();

        args.putString(Constants.ADDRESS_NAME, userAddress.getName());
        args.putString(Constants.STREET, userAddress.getStreet());
        args.putString(Constants.NUMBER, userAddress.getNumber());
        args.putString(Constants.ADDRESS_BLOC, userAddress.getBloc());
        args.putString(Constants.STAIRS, userAddress.getStairs());
        args.putString(Constants.ADDRESS_FLOOR, userAddress.getFloor());
        args.putString(Constants.ADDRESS_APARTMENT, userAddress.getApartment());
        args.putString(Constants.ADDRESS_INTERPHONE, userAddress.getInterphone());
        args.putString(Constants.NOTES, userAddress.getNotes());
        args.putInt(Constants.ADDRESS_ID, userAddress.getId());
        EditAddressPopupFragment fragment = new EditAddressPopupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.modify)
    public void onModifyClicked() {
        validateFields();
    }

    @OnClick(R.id.edit_street)
    public void onClickEditStreet() {
        // The request code must match the check in onActivityResult. placesIntent is built in
        // onCreateView, so this click can only happen after the view exists.
        startActivityForResult(placesIntent, Constants.REQUEST_CODE_PLACES);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with the platform dialog theme drops the default frame; the size, dimming
        // and background are set later in onStart.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Dialog);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window width is the activity's decor width minus 100 pixels. For example, 1080
        // becomes 980, which leaves 50 pixels on each side once setDialogPosition centers the
        // window.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5f;
        params.width = getActivity().getWindow().getDecorView().getWidth() - 100;
        window.setAttributes(params);
        // A transparent window background leaves only the inflated layout visible over the
        // half-dimmed content behind it.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fr_edit_address_popup, container, false);

        // Views must be bound before setCurrentAddress writes into them. getDialog() already
        // exists here for setDialogPosition because a DialogFragment creates its dialog before it
        // inflates the view.
        ButterKnife.bind(this, root);
        initializePlaces();
        setCurrentAddress();
        setDialogPosition();

        return root;
    }

    /**
     * Asks for the place ID, address and coordinates in overlay mode; onActivityResult reads only
     * the address from the returned place.
     */
    private void initializePlaces() {
        // fields the autocomplete result should return
        List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.ADDRESS, Place
                .Field.LAT_LNG);

        // add fields and build the intent
        placesIntent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY,
                placeFields).build(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for REQUEST_CODE_PLACES replaces the street. A cancelled picker keeps
        // the previous street, and other results go to the superclass.
        if (requestCode == Constants.REQUEST_CODE_PLACES && resultCode == Activity.RESULT_OK) {
            Log.e("qwe", "qwe");
            // Even with RESULT_OK the intent may be missing, and in that case the street keeps its
            // current text.
            if (data != null) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                street.setText(place.getAddress());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setEnterTransition(@Nullable Object transition) {
        super.setEnterTransition(transition);
    }


    /**
     * Centers the window so the width cut in onStart becomes equal margins on both sides.
     */
    private void setDialogPosition() {
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Checks name, street and number in that order and marks only the first empty one, so two
     * empty fields show one error at a time. Block, stairs, apartment, floor, intercom and notes
     * are never checked. The street is a TextView, so its text is tested directly.
     */
    private void validateFields() {

        if (Helper.fieldIsEmpty(name)) {
            name.setError(getString(R.string.necesarry_field));

        } else if (street.getText().toString().isEmpty()) {
            street.setError(getString(R.string.necesarry_field));

        } else if (Helper.fieldIsEmpty(number)) {
            number.setError(getString(R.string.necesarry_field));

        } else {
            saveEditedAddress();
        }
    }

    /**
     * Needs the arguments set by newInstance; a fragment made with the bare constructor has none.
     * Each non-null argument is copied into its view, and a null one leaves the layout's text as
     * it is. The stairs value goes into the hallway view.
     */
    private void setCurrentAddress() {

        if (getArguments().getString(Constants.ADDRESS_NAME) != null)
            name.setText(getArguments().getString(Constants.ADDRESS_NAME));

        if (getArguments().getString(Constants.STREET) != null)
            street.setText(getArguments().getString(Constants.STREET));

        if (getArguments().getString(Constants.NUMBER) != null)
            number.setText(getArguments().getString(Constants.NUMBER));

        if (getArguments().getString(Constants.ADDRESS_BLOC) != null)
            block.setText(getArguments().getString(Constants.ADDRESS_BLOC));

        if (getArguments().getString(Constants.STAIRS) != null)
            hallway.setText(getArguments().getString(Constants.STAIRS));

        if (getArguments().getString(Constants.ADDRESS_APARTMENT) != null)
            apartment.setText(getArguments().getString(Constants.ADDRESS_APARTMENT));

        if (getArguments().getString(Constants.ADDRESS_FLOOR) != null)
            floor.setText(getArguments().getString(Constants.ADDRESS_FLOOR));

        if (getArguments().getString(Constants.ADDRESS_INTERPHONE) != null)
            intercom.setText(getArguments().getString(Constants.ADDRESS_INTERPHONE));

        if (getArguments().getString(Constants.NOTES) != null)
            observations.setText(getArguments().getString(Constants.NOTES));

    }

    /**
     * Reads every view as text, so empty optional fields are sent as empty strings rather than
     * left out of the map. The name is read from the view and stored under Constants.NAME.
     */
    private void saveEditedAddress() {
        String block = this.block.getText().toString();
        String hallway = this.hallway.getText().toString();
        String apartment = this.apartment.getText().toString();
        String floor = this.floor.getText().toString();
        String intercom = this.intercom.getText().toString();
        notes = this.observations.getText().toString();

        Map<String, String> data = new HashMap<>();
        data.put(Constants.NAME, name.getText().toString());
        data.put(Constants.STREET, street.getText().toString());
        data.put(Constants.NUMBER, number.getText().toString());
        data.put(Constants.ADDRESS_BLOC, block);
        data.put(Constants.STAIRS, hallway);
        data.put(Constants.ADDRESS_APARTMENT, apartment);
        data.put(Constants.ADDRESS_FLOOR, floor);
        data.put(Constants.ADDRESS_INTERPHONE, intercom);
        data.put(Constants.NOTES, notes);

        sendAddress(data);
    }

    /**
     * Sends the checked fields; the add dialog sends them as a new address instead.
     */
    protected void sendAddress(Map<String, String> data) {
        // The id comes from the arguments, so the edit always targets the address the dialog was
        // opened with; this fragment receives the reply.
        new EditAddressInteractor().editAddress(getArguments().getInt(Constants.ADDRESS_ID), data, this);
    }

    @Override
    public void onFinished(EditAddressResponse response) {
        // The address returned by the server is passed to the current user's updateAddress before
        // the dialog closes.
        App.getInstance().getCurrentUser().updateAddress(response.getData());

        // DialogFragment.dismiss() clears the dialog's dismiss listener, which the address screen
        // set to reload its list: the dialog is dismissed first so that listener still runs.
        getDialog().dismiss();
        dismiss();
    }

    @Override
    public void onError(ApiError error) {
        // The ApiError content is not shown. Server errors and network failures give the same
        // toast, and the dialog stays open so the user can try again.
        Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Throwable t) {
        Toast.makeText(getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();

    }
}
