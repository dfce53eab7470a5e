/*
 * Connects EditAddressPopupFragment's view fields and click handlers to the views of its inflated
 * layout, and disconnects them later. The constructor looks up each view by id and fails if one is
 * missing or has the wrong type. It routes clicks on the street and modify views to
 * onClickEditStreet and onModifyClicked through debouncing listeners. unbind clears the fragment's
 * view fields and both click listeners, and it may run only once.
 */
package com.solvebex.caserola.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvebex.caserola.R;

public class EditAddressPopupFragment_ViewBinding implements Unbinder {
  private EditAddressPopupFragment target;

  /**
   * Kept so that unbind can remove the street click listener.
   */
  private View view7f090091;

  /**
   * Kept so that unbind can remove the modify click listener.
   */
  private View view7f0900f3;

  @UiThread
  public EditAddressPopupFragment_ViewBinding(final EditAddressPopupFragment target, View source) {
    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'name'", EditText.class);
    // The street view is both a bound field and a click target, so it is found once, cast to
    // TextView and kept.
    view = Utils.findRequiredView(source, R.id.edit_street, "field 'street' and method 'onClickEditStreet'");
    target.street = Utils.castView(view, R.id.edit_street, "field 'street'", TextView.class);
    view7f090091 = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditStreet();
      }
    });
    target.number = Utils.findRequiredViewAsType(source, R.id.edit_number, "field 'number'", EditText.class);
    target.block = Utils.findRequiredViewAsType(source, R.id.edit_block, "field 'block'", EditText.class);
    target.hallway = Utils.findRequiredViewAsType(source, R.id.edit_hallway, "field 'hallway'", EditText.class);
    target.apartment = Utils.findRequiredViewAsType(source, R.id.edit_apartment, "field 'apartment'", EditText.class);
    target.floor = Utils.findRequiredViewAsType(source, R.id.edit_floor, "field 'floor'", EditText.class);
    target.intercom = Utils.findRequiredViewAsType(source, R.id.edit_intercom, "field 'intercom'", EditText.class);
    target.observations = Utils.findRequiredViewAsType(source, R.id.edit_observations, "field 'observations'", EditText.class);
    // The modify view is looked up only for its click listener; no fragment field keeps it.
    view = Utils.findRequiredView(source, R.id.modify, "method 'onModifyClicked'");
    view7f0900f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModifyClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAddressPopupFragment target = this.target;
    // Clearing target on the first call makes any later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.street = null;
    target.number = null;
    target.block = null;
    target.hallway = null;
    target.apartment = null;
    target.floor = null;
    target.intercom = null;
    target.observations = null;

    // Removing the listeners drops their references to the fragment.
    view7f090091.setOnClickListener(null);
    view7f090091 = null;
    view7f0900f3.setOnClickListener(null);
    view7f0900f3 = null;
  }
}
