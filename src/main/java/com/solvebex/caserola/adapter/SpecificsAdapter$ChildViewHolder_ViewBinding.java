/*
 * Binds the four views a child row of the specifics list needs onto a
 * SpecificsAdapter.ChildViewHolder, and clears those references again on unbind.
 */
package com.solvebex.caserola.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvebex.caserola.R;

public class SpecificsAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private SpecificsAdapter.ChildViewHolder target;

  @UiThread
  public SpecificsAdapter$ChildViewHolder_ViewBinding(SpecificsAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the layout lacks the id or holds a view of another type; the
    // quoted field name is what the error message reports.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.mainLl = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'mainLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecificsAdapter.ChildViewHolder target = this.target;
    // Because target is nulled just below, unbind works once and a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.description = null;
    target.mainLl = null;
  }
}
