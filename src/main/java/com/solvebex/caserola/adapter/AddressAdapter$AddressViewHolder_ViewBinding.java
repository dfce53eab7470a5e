/*
 * Connects an AddressViewHolder's fields to the views of one list row and later releases them. The
 * constructor looks up each of the seven views by id inside the row view and assigns it to the
 * matching holder field; unbind sets them all back to null.
 */
package com.solvebex.caserola.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvebex.caserola.R;

public class AddressAdapter$AddressViewHolder_ViewBinding implements Unbinder {
  private AddressAdapter.AddressViewHolder target;

  @UiThread
  public AddressAdapter$AddressViewHolder_ViewBinding(AddressAdapter.AddressViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from the layout, and the quoted field name goes
    // into that error message. The AsType variants also cast the found view to the given class.
    target.wrapper = Utils.findRequiredView(source, R.id.wrapper, "field 'wrapper'");
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.observations = Utils.findRequiredViewAsType(source, R.id.observations, "field 'observations'", TextView.class);
    target.observationsWrapper = Utils.findRequiredView(source, R.id.observations_wrapper, "field 'observationsWrapper'");
    target.edit = Utils.findRequiredViewAsType(source, R.id.address_edit, "field 'edit'", ImageView.class);
    target.remove = Utils.findRequiredViewAsType(source, R.id.address_remove, "field 'remove'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressAdapter.AddressViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wrapper = null;
    target.name = null;
    target.address = null;
    target.observations = null;
    target.observationsWrapper = null;
    target.edit = null;
    target.remove = null;
  }
}
