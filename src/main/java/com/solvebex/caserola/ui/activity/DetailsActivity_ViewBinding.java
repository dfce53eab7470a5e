/*
 * Binds DetailsActivity's footer, products, total and server-activity views by id through
 * ButterKnife's Utils, on top of the base activity binding. Debounced clicks on the footer go to
 * onFooterClick. The constructor taking only the activity searches from its window's decor view.
 * unbind nulls all four fields and the footer's listener before calling the base unbind. A second
 * unbind throws IllegalStateException because target is already null.
 */
package com.solvebex.caserola.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvebex.caserola.R;

public class DetailsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DetailsActivity target;

  /**
   * Footer view kept so unbind can remove its click listener.
   */
  private View view7f0a00d9;

  @UiThread
  public DetailsActivity_ViewBinding(DetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailsActivity_ViewBinding(final DetailsActivity target, View source) {
    // The base binding runs first, so the base activity's views are bound before this class's
    // views.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.footer, "field 'footer' and method 'onFooterClick'");
    target.footer = view;
    view7f0a00d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFooterClick();
      }
    });
    target.products = Utils.findRequiredViewAsType(source, R.id.products, "field 'products'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.serverActivityTv = Utils.findRequiredViewAsType(source, R.id.status_bar_server_acitity_tv, "field 'serverActivityTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.footer = null;
    target.products = null;
    target.total = null;
    target.serverActivityTv = null;

    view7f0a00d9.setOnClickListener(null);
    view7f0a00d9 = null;

    super.unbind();
  }
}
