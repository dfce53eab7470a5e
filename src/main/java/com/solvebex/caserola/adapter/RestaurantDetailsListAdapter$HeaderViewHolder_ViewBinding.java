/*
 * Connects a section-header row holder to its layout. The constructor stores the name and amount
 * text views on the holder, and unbind sets both fields back to null.
 */
package com.solvebex.caserola.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvebex.caserola.R;

public class RestaurantDetailsListAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private RestaurantDetailsListAdapter.HeaderViewHolder target;

  @UiThread
  public RestaurantDetailsListAdapter$HeaderViewHolder_ViewBinding(RestaurantDetailsListAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestaurantDetailsListAdapter.HeaderViewHolder target = this.target;
    // A second call to unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.amount = null;
  }
}
