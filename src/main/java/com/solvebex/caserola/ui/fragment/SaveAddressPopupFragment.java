package com.solvebex.caserola.ui.fragment;

import android.os.Bundle;

import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.interactor.SaveAddressInteractor;
import com.solvebex.caserola.listener.SaveAddressListener;
import com.solvebex.caserola.models.response.SaveAddressResponse;
import com.solvebex.caserola.utils.Helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog for adding an address to the signed-in user. It reuses the edit dialog's layout, bindings
 * and street autocomplete, starts with empty fields and closes only once the server has saved it.
 * onError and onFailure are the edit dialog's, which leave the dialog open with the entered values.
 */
public class SaveAddressPopupFragment extends EditAddressPopupFragment implements SaveAddressListener {

    /**
     * The arguments hold no address, so every field keeps its layout default.
     */
    public static SaveAddressPopupFragment newInstance() {
        SaveAddressPopupFragment fragment = new SaveAddressPopupFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onModifyClicked() {
        // Same checks and order as the edit dialog: name, street, number.
        if (Helper.fieldIsEmpty(name)) {
            name.setError(getString(R.string.necesarry_field));

        } else if (street.getText().toString().isEmpty()) {
            street.setError(getString(R.string.necesarry_field));

        } else if (Helper.fieldIsEmpty(number)) {
            number.setError(getString(R.string.necesarry_field));

        } else {
            saveAddress();
        }
    }

    private void saveAddress() {
        notes = observations.getText().toString();

        Map<String, String> data = new HashMap<>();
        data.put("name", name.getText().toString());
        data.put("street", street.getText().toString());
        data.put("number", number.getText().toString());
        data.put("bloc", block.getText().toString());
        data.put("stairs", hallway.getText().toString());
        data.put("apartment", apartment.getText().toString());
        data.put("floor", floor.getText().toString());
        data.put("interphone", intercom.getText().toString());
        data.put("notes", notes);

        new SaveAddressInteractor().saveAddress(App.getInstance().getUser_2().getId(), data, this);
    }

    @Override
    public void onFinished(SaveAddressResponse response) {
        // The answer is the whole user with its new address list; it is merged into the stored
        // user before the dialog closes, so the address screen reads the new list on dismiss.
        App.getInstance().getUser_2().updateFields(response.getData());

        // As in the edit dialog: the dialog first, so the address screen's listener reloads.
        getDialog().dismiss();
        dismiss();
    }
}
