/*
 * Attaches an order history product row holder's name, quantity and price views by id, and
 * construction fails if any is missing or is not a TextView. Unbind nulls the holder's fields and
 * this object's target, so the holder no longer refers to the row's views. A second unbind throws.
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
 * Binds the ChildViewHolder fields to the views of li_order_product.
 */
public class OrdersListAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private OrdersListAdapter.ChildViewHolder target;

  @UiThread
  public OrdersListAdapter$ChildViewHolder_ViewBinding(OrdersListAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantity'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrdersListAdapter.ChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.quantity = null;
    target.price = null;
  }
}
