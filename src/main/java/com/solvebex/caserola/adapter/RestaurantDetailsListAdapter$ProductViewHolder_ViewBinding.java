/*
 * Connects a product row holder to its layout views and to its tap handler. The constructor stores
 * the name, description, price, wrapper, add and quantity views on the holder. It also sends taps
 * on the wrapper to the holder's onClick through a debouncing listener. unbind clears those fields
 * and removes the listener again.
 */
package com.solvebex.caserola.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvebex.caserola.R;

public class RestaurantDetailsListAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  private RestaurantDetailsListAdapter.ProductViewHolder target;

  /**
   * Kept apart from target.wrapper, which unbind clears first, so the click listener can still be
   * removed afterwards.
   */
  private View wrapperView;

  @UiThread
  public RestaurantDetailsListAdapter$ProductViewHolder_ViewBinding(
      RestaurantDetailsListAdapter.ProductViewHolder target, View source) {
    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wrapper, "field 'wrapper' and method 'onClick'");
    target.wrapper = view;
    wrapperView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first
    // one, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestaurantDetailsListAdapter.ProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.description = null;
    target.price = null;
    target.wrapper = null;
    target.add = null;
    target.quantity = null;

    wrapperView.setOnClickListener(null);
    wrapperView = null;
  }
}
