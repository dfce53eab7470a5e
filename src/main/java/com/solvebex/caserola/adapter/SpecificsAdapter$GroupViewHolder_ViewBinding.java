/*
 * Binds the five views of a kitchen group row onto a SpecificsAdapter.GroupViewHolder and drops
 * those references again on unbind.
 */
package com.solvebex.caserola.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvebex.caserola.R;

public class SpecificsAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private SpecificsAdapter.GroupViewHolder target;

  @UiThread
  public SpecificsAdapter$GroupViewHolder_ViewBinding(SpecificsAdapter.GroupViewHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    // The wrapper field is a plain View, so it is looked up without a type check; the adapter only
    // sets its background.
    target.wrapper = Utils.findRequiredView(source, R.id.wrapper, "field 'wrapper'");
    target.moreBtn = Utils.findRequiredViewAsType(source, R.id.moreBtn, "field 'moreBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecificsAdapter.GroupViewHolder target = this.target;
    // Clearing target below makes a second unbind call throw here rather than pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.description = null;
    target.wrapper = null;
    target.moreBtn = null;
  }
}
