/*
 * Fills a checkout restaurant header holder's name and wrapper from the inflated row, each looked
 * up by a required id, and clears both on unbind.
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
 * Wires a restaurant header row's name and background wrapper to the inflated layout.
 */
public class CheckoutAdapter$RestaurantViewHolder_ViewBinding implements Unbinder {
  private CheckoutAdapter.RestaurantViewHolder target;

  @UiThread
  public CheckoutAdapter$RestaurantViewHolder_ViewBinding(CheckoutAdapter.RestaurantViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.wrapper = Utils.findRequiredView(source, R.id.wrapper, "field 'wrapper'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckoutAdapter.RestaurantViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind fails at the check above instead of running
    // again.
    this.target = null;

    target.name = null;
    target.wrapper = null;
  }
}
