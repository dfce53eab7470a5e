package com.solvebex.caserola.ui.fragment;

import android.os.Bundle;

import com.solvebex.caserola.App;
import com.solvebex.caserola.interactor.SaveAddressInteractor;
import com.solvebex.caserola.listener.SaveAddressListener;
import com.solvebex.caserola.models.response.SaveAddressResponse;

import java.util.Map;

/**
 * Dialog for adding an address to the signed-in user. It reuses the edit dialog's layout, bindings,
 * street autocomplete and checks, starts with empty fields and closes only once the server has
 * saved it.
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
    protected void sendAddress(Map<String, String> data) {
        new SaveAddressInteractor().saveAddress(App.getInstance().getCurrentUser().getId(), data, this);
    }

    @Override
    public void onFinished(SaveAddressResponse response) {
        // The answer is the whole user with its new address list; it is merged into the stored
        // user before the dialog closes, so the address screen reads the new list on dismiss.
        App.getInstance().getCurrentUser().updateFields(response.getData());

        // As in the edit dialog: the dialog first, so the address screen's listener reloads.
        getDialog().dismiss();
        dismiss();
    }
}
