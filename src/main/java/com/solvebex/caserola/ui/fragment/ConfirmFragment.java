/*
 * Shows whether an order succeeded: newInstance stores the flag in the fragment's arguments, and
 * onCreateView picks the title and message strings from it.
 */
package com.solvebex.caserola.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.solvebex.caserola.R;

/**
 * The result of an order: a success or a failure message.
 */
public class ConfirmFragment extends BaseFragment {
    private static final String IS_OK = "is_ok";

    /**
     * The flag goes in the arguments rather than a field, since Android restores arguments when it
     * re-creates the fragment.
     */
    public static ConfirmFragment newInstance(boolean isOk) {
        Bundle args = new Bundle();
        args.putBoolean(IS_OK, isOk);
        ConfirmFragment fragment = new ConfirmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fr_confirm, container, false);
        // Relies on the arguments set by newInstance.
        boolean isOk = getArguments().getBoolean(IS_OK);
        ((TextView) root.findViewById(R.id.confirm_title)).setText(isOk ? R.string.order_ok_title : R.string.order_failed_title);
        ((TextView) root.findViewById(R.id.confirm_message)).setText(isOk ? R.string.order_ok_message : R.string.order_failed_message);
        return root;
    }
}
