/*
 * Shows a list of addresses as rows, each with a name, a formatted address line, notes, and edit
 * and remove buttons. onBindViewHolder builds the address text from the street, the number and any
 * non-blank extra parts. It also trims the notes, alternates row backgrounds and wires the buttons
 * to the AddressFragment, which performs editing and removal. The list is held by reference, so
 * the fragment's changes appear after the usual RecyclerView notify call on this adapter.
 */
package com.solvebex.caserola.adapter;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvebex.caserola.R;
import com.solvebex.caserola.models.Address;
import com.solvebex.caserola.ui.activity.AccountActivity;
import com.solvebex.caserola.ui.fragment.AddressFragment;
import com.solvebex.caserola.utils.Constants;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller, not copied; the adapter itself only reads it.
     */
    private List<Address> addressList;
    private AccountActivity accountActivity;
    private AddressFragment addressFragment;

    public AddressAdapter(List<Address> addressList, AccountActivity accountActivity, AddressFragment addressFragment) {
        this.addressList = addressList;
        this.accountActivity = accountActivity;
        this.addressFragment = addressFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches rows itself.
        return new AddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.li_address, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final Address address = addressList.get(position);
        final AddressViewHolder viewHolder = (AddressViewHolder) holder;

        // These fields feed the address line, which the address_string resource formats from
        // street, number and addedInfo; addedInfo therefore carries its own leading comma.
        String notes = address.getNotes();
        String block = address.getBloc();
        String staircase = address.getStairs();
        String floor = address.getFloor();
        String apartment = address.getApartment();
        String interphone = address.getInterphone();

        // Each present part adds ", " plus its label and value, in fixed order: block, staircase,
        // floor, apartment, intercom. With only block "A" and floor "3", addedInfo is ", " + BLOCK
        // + "A, " + FLOOR + "3". Null, empty and whitespace-only parts are skipped.
        String addedInfo = "";

        if (block != null && !block.isEmpty() && block.trim().length() > 0) {
            addedInfo += ", " + Constants.BLOCK + block;
        }
        if (staircase != null && !staircase.isEmpty() && staircase.trim().length() > 0) {
            addedInfo += ", " + Constants.HALLWAY + staircase;
        }
        if (floor != null && !floor.isEmpty() && floor.trim().length() > 0) {
            addedInfo += ", " + Constants.FLOOR + floor;
        }
        if (apartment != null && !apartment.isEmpty() && apartment.trim().length() > 0) {
            addedInfo += ", " + Constants.APARTMENT + apartment;
        }
        if (interphone != null && !interphone.isEmpty() && interphone.trim().length() > 0) {
            addedInfo += ", " + Constants.INTERCOM + interphone;
        }

        // Text up to and including the first ";" is dropped, so "x;ring twice" shows "ring twice".
        // Notes that are null, or blank after this, show "-", so the notes row is visible in every
        // case.
        if (notes != null) {
            if (notes.contains(";")) {
                int separatorIndex = notes.indexOf(";");
                notes = notes.substring(separatorIndex + 1);
            }

            if(notes.trim().length() > 0){
                viewHolder.observationsWrapper.setVisibility(View.VISIBLE);
                viewHolder.observations.setText(notes);
            }else{
                viewHolder.observationsWrapper.setVisibility(View.VISIBLE);
                viewHolder.observations.setText("-");
            }

        } else {
            /**
             *  If there aren't any notes, display a dash
             */
                viewHolder.observationsWrapper.setVisibility(View.VISIBLE);
                viewHolder.observations.setText("-");
        }

        // set name
        viewHolder.name.setText(address.getName());

        // set address
        viewHolder.address.setText(viewHolder.address.getContext().getResources().getString(R.string.address_string, address.getStreet(), address.getNumber(), addedInfo));

        // set background
        if (position % 2 == 0) {
            // Even positions get odd_bg and odd positions get even_bg, giving alternating row
            // colours; position 0 uses odd_bg.
            viewHolder.wrapper.setBackgroundResource(R.drawable.odd_bg);
        } else {
            viewHolder.wrapper.setBackgroundResource(R.drawable.even_bg);
        }

        //set edit action
        viewHolder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Listeners are set again on every bind and capture this row's address, so a
                // recycled view acts on the address it currently shows.
                addressFragment.editAddress(address);
            }
        });

        //set remove action
        viewHolder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation before removal. The dialog cannot be cancelled by back or
                // outside taps, so the user must pick "Nu", which only closes it, or "Da", which
                // asks the fragment to remove the address by its id.
                AlertDialog.Builder builder = new AlertDialog.Builder(accountActivity);
                builder.setTitle(accountActivity.getResources().getString(R.string.remove_address_title));
                builder.setMessage(String.format(accountActivity.getResources().getString(R.string.remove_address_message), address.getName()));
                builder.setNegativeButton("Nu", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton("Da", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addressFragment.removeAddress(address.getId());
                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    /**
     * Fields are package-visible so the binding class can assign them; ButterKnife.bind fills them
     * from the row view.
     */
    public static class AddressViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.wrapper)
        View wrapper;

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.address)
        TextView address;

        @BindView(R.id.observations)
        TextView observations;

        @BindView(R.id.observations_wrapper)
        View observationsWrapper;

        @BindView(R.id.address_edit)
        ImageView edit;

        @BindView(R.id.address_remove)
        ImageView remove;

        public AddressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
