/*
 * Attaches an order history group holder's wrapper, date, state and total views by id, and clears
 * them on unbind. A missing view or one of the wrong type makes construction fail. The wrapper is
 * taken as a plain View and the rest as TextViews. Unbind throws if called twice.
 */
package com.solvebex.caserola.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvebex.caserola.R;

/**
 * Binds the GroupViewHolder fields to the views of li_order_group.
 */
public class OrdersListAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private OrdersListAdapter.GroupViewHolder target;

  @UiThread
  public OrdersListAdapter$GroupViewHolder_ViewBinding(OrdersListAdapter.GroupViewHolder target,
      View source) {
    this.target = target;

    target.wrapper = Utils.findRequiredView(source, R.id.wrapper, "field 'wrapper'");
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersListAdapter.GroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wrapper = null;
    target.date = null;
    target.state = null;
    target.total = null;
  }
}
