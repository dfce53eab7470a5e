/*
 * Binds an AddressFragment to an inflated view: it stores the required address list view in the
 * fragment and sends clicks on the add control to onAdd. That control is kept in view7f09001c so
 * unbind can detach its listener.
 */
package com.solvebex.caserola.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvebex.caserola.R;

public class AddressFragment_ViewBinding implements Unbinder {
  private AddressFragment target;

  private View view7f09001c;

  @UiThread
  public AddressFragment_ViewBinding(final AddressFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.address_list, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add, "method 'onAdd'");
    view7f09001c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressFragment target = this.target;
    // Clearing target first makes unbind single-use; a second call throws instead of touching
    // views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view7f09001c.setOnClickListener(null);
    view7f09001c = null;
  }
}
