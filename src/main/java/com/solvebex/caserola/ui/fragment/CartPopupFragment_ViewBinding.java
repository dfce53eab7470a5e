/*
 * Binds a CartPopupFragment to the popup layout it inflates. The same set of cart views is looked
 * up, and the ones expected as TextView or RecyclerView are cast with a type check. Clicks on the
 * order view are sent to the fragment's order method. Any missing id makes the lookup throw at
 * bind time rather than failing later.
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

public class CartPopupFragment_ViewBinding implements Unbinder {
  private CartPopupFragment target;

  private View view7f090114;

  @UiThread
  public CartPopupFragment_ViewBinding(final CartPopupFragment target, View source) {
    this.target = target;

    View view;
    target.productList = Utils.findRequiredViewAsType(source, R.id.product_list, "field 'productList'", RecyclerView.class);
    target.subtotalWrapper = Utils.findRequiredView(source, R.id.subtotal_wrapper, "field 'subtotalWrapper'");
    target.subtotal = Utils.findRequiredViewAsType(source, R.id.subtotal, "field 'subtotal'", TextView.class);
    target.taxWrapper = Utils.findRequiredView(source, R.id.tax_wrapper, "field 'taxWrapper'");
    target.tax = Utils.findRequiredViewAsType(source, R.id.tax, "field 'tax'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order, "field 'order' and method 'order'");
    target.order = view;
    view7f090114 = view;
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
    CartPopupFragment target = this.target;
    // unbind works only once: target is cleared before the fields, and a second call throws.
    // Afterwards the fragment's view fields are null, so the fragment must not touch them after
    // unbinding.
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

    // Removing the listener drops the view's reference to the click handler, which holds the
    // fragment.
    view7f090114.setOnClickListener(null);
    view7f090114 = null;
  }
}
