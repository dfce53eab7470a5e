/*
 * Binds MainActivity's views: the base binding finds the toolbar first, then this one finds the
 * server banner text view, and unbind clears this field before the base clears the toolbar.
 */
package com.solvebex.caserola.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.solvebex.caserola.R;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    target.serverActivityTv = Utils.findRequiredViewAsType(source, R.id.status_bar_server_acitity_tv, "field 'serverActivityTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Nulling the target first makes a second unbind throw here, before the base is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serverActivityTv = null;

    super.unbind();
  }
}
