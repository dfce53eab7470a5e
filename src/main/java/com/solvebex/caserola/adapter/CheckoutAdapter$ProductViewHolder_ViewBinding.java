/*
 * Fills a checkout product row holder's view fields from the inflated row, and unbind clears them
 * again. The constructor looks up each view by id and throws if one is missing or has the wrong
 * type. Unbind works once: it sets the target to null first, so a second call throws.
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
 * Wires a product row's name, unit price, quantity, line price and background wrapper to the
 * inflated layout.
 */
public class CheckoutAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  private CheckoutAdapter.ProductViewHolder target;

  @UiThread
  public CheckoutAdapter$ProductViewHolder_ViewBinding(CheckoutAdapter.ProductViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.unitPrice = Utils.findRequiredViewAsType(source, R.id.unit_price, "field 'unitPrice'", TextView.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantity'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    // The wrapper is fetched as a plain View, so any view type with this id is accepted.
    target.wrapper = Utils.findRequiredView(source, R.id.wrapper, "field 'wrapper'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckoutAdapter.ProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.unitPrice = null;
    target.quantity = null;
    target.price = null;
    target.wrapper = null;
  }
}
