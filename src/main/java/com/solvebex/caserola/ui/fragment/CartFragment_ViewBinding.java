/*
 * Binds a CartFragment to its view. Each required view is found by id, type-checked where a
 * TextView or RecyclerView is expected, and written into the fragment's fields. Clicks on the
 * order view call the fragment's order method. unbind clears every field and removes the click
 * listener, so neither side keeps the other reachable.
 */
package com.solvebex.caserola.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvebex.caserola.R;

public class CartFragment_ViewBinding implements Unbinder {
  private CartFragment target;

  private View view7f090114;

  @UiThread
  public CartFragment_ViewBinding(final CartFragment target, View source) {
    this.target = target;

    View view;
    target.productList = Utils.findRequiredViewAsType(source, R.id.product_list, "field 'productList'", RecyclerView.class);
    target.subtotalWrapper = Utils.findRequiredView(source, R.id.subtotal_wrapper, "field 'subtotalWrapper'");
    target.subtotal = Utils.findRequiredViewAsType(source, R.id.subtotal, "field 'subtotal'", TextView.class);
    target.taxWrapper = Utils.findRequiredView(source, R.id.tax_wrapper, "field 'taxWrapper'");
    target.tax = Utils.findRequiredViewAsType(source, R.id.tax, "field 'tax'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    // The order view is both stored as a field and kept in view7f090114, the only view whose
    // listener unbind must later remove.
    view = Utils.findRequiredView(source, R.id.order, "field 'order' and method 'order'");
    target.order = view;
    view7f090114 = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the earlier one has been
    // handled, so a fast double tap calls order only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.order();
      }
    });
    target.minimumOrder = Utils.findRequiredView(source, R.id.minimum_order, "field 'minimumOrder'");
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productList = null;
    target.subtotalWrapper = null;
    target.subtotal = null;
    target.taxWrapper = null;
    target.tax = null;
    target.total = null;
    target.order = null;
    target.minimumOrder = null;
    target.emptyView = null;

    view7f090114.setOnClickListener(null);
    view7f090114 = null;
  }
}
