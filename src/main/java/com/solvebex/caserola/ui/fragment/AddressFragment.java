/*
 * Shows the current user's saved addresses in a list and lets the user add, edit or delete them.
 * Every change goes through a popup dialog or the delete interactor, and after each one the full
 * list is fetched again through AddressInteractor. onFinished then refills the list the adapter
 * shows and copies it onto the current user. Network failures show a toast, while an API error
 * posts a LogoutEvent.
 */
package com.solvebex.caserola.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.adapter.AddressAdapter;
import com.solvebex.caserola.interactor.AddressInteractor;
import com.solvebex.caserola.interactor.DeleteAddressInteractor;
import com.solvebex.caserola.listener.GetAddressListener;
import com.solvebex.caserola.models.Address;
import com.solvebex.caserola.models.events.LogoutEvent;
import com.solvebex.caserola.models.response.AddressResponse;
import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.DeleteAddressResponse;
import com.solvebex.caserola.ui.activity.AccountActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddressFragment extends BaseFragment implements GetAddressListener, DeleteAddressInteractor.DeleteAddressListener {
    @BindView(R.id.address_list) RecyclerView recyclerView;

    private AddressAdapter adapter;
    private List<Address> addressList;
    private AddressInteractor interactor;

    private DeleteAddressInteractor deleteAddressInteractor;
    public AccountActivity accountActivity;

    public static AddressFragment newInstance() {
        return new AddressFragment();
    }

    @OnClick(R.id.add)
public void onAdd() {
    Log.d("address fragment", "add fragment");
    SaveAddressPopupFragment saveAddressPopupFragment = SaveAddressPopupFragment.newInstance();
     saveAddressPopupFragment.show(getChildFragmentManager(), null);
     // show() only schedules the fragment transaction; executing it now creates the dialog, so
     // getDialog() below returns it instead of null.
     getChildFragmentManager().executePendingTransactions();
     saveAddressPopupFragment.getDialog().setOnDismissListener(
             new DialogInterface.OnDismissListener() {
                 @Override public void onDismiss(DialogInterface dialogInterface) {
                     // Reloading here means the new address appears once the fetch reports back
                     // through onFinished.
                     interactor.getAddress(AddressFragment.this);
                     if (App.getInstance().getCurrentUser().getAddresses() != null) {
                         adapter.notifyDataSetChanged();
                     }
                     // This listener took the dialog fragment's own place: it is removed here.
                     saveAddressPopupFragment.onDismiss(dialogInterface);
                 }
             }
     );
}

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host is not an AccountActivity, the cast fails, the error is printed and
            // accountActivity stays null; that value is then handed to the adapter in
            // onCreateView.
            accountActivity= (AccountActivity) activity;
        } catch (final ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
  @Nullable public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View v = inflater.inflate(R.layout.fr_address, container, false);
      ButterKnife.bind(this, v);
        // The list object created here is the one passed to the adapter, and later results are
        // written into it rather than replacing it.
        addressList = new ArrayList<>();
        adapter = new AddressAdapter(addressList, accountActivity, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        interactor = new AddressInteractor();
        interactor.getAddress(this);

        deleteAddressInteractor = new DeleteAddressInteractor();

        return v;
    }

    public void removeAddress(int addressId)
    {
        // The delete request carries the current user's id together with the address id, and this
        // fragment receives the response.
        deleteAddressInteractor.removeAddress(App.getInstance().getCurrentUser().getId(), addressId, this);
    }

    public void editAddress(Address address)
    {
        EditAddressPopupFragment editAddressPopupFragment = EditAddressPopupFragment.newInstance(address);
        editAddressPopupFragment.show(getChildFragmentManager(), null);
        getChildFragmentManager().executePendingTransactions();
        editAddressPopupFragment.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // reload the addresses after the edit dialog closes
                interactor.getAddress(AddressFragment.this);
                // As in onAdd, the replaced dismiss listener's work is passed on to the dialog
                // fragment itself, so it still finishes its own dismissal.
                editAddressPopupFragment.onDismiss(dialogInterface);
            }
        });

    }

    @Override
    public void onFailure() {
        Toast.makeText(getContext(), R.string.network_connection_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(ApiError error) {
        // Any API error reported here logs the user out through whatever subscribes to LogoutEvent
        // on the default EventBus.
        EventBus.getDefault().post(new LogoutEvent());
    }

    @Override
    public void onFinished(AddressResponse response) {
        // Clearing and refilling keeps the adapter's list object; for example, three shown
        // addresses and a response of two leave exactly those two.
        addressList.clear();
        addressList.addAll(response.getData());

        App.getInstance().getCurrentUser().setAddresses(response.getData());

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFinished(DeleteAddressResponse response) {
        // After a delete the list is fetched again, while the user's fields are updated from the
        // delete response right away.
        interactor.getAddress(this);

        //Update address in user
        App.getInstance().getCurrentUser().updateFields(response.getData());
    }

    @Override
    public void onFailure(Throwable throwable) {
        Toast.makeText(getContext(), R.string.network_connection_error, Toast.LENGTH_SHORT).show();
    }
}
