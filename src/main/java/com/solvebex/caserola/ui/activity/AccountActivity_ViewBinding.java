/*
 * Looks up AccountActivity's fragment container and status TextView by id, on top of the base
 * class bindings, and nulls them again on unbind.
 */
package com.solvebex.caserola.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.solvebex.caserola.R;

public class AccountActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AccountActivity target;

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target) {
    // Searches the whole window by starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountActivity_ViewBinding(AccountActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView throws if the layout lacks that id, so a renamed view fails at bind time.
    target.container = Utils.findRequiredView(source, R.id.fragment_container, "field 'container'");
    target.serverActivityTv = Utils.findRequiredViewAsType(source, R.id.status_bar_server_acitity_tv, "field 'serverActivityTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.serverActivityTv = null;

    // The base bindings are cleared after this class's own fields.
    super.unbind();
  }
}
