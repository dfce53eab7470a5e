/*
 * Binds the RecyclerView and the closed-notice TextView from source into a
 * RestaurantDetailsListFragment, failing if either id is missing or has another type. There are no
 * click handlers, so unbind only clears the target and the two fields. It throws if it was already
 * called.
 */
package com.solvebex.caserola.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvebex.caserola.R;

public class RestaurantDetailsListFragment_ViewBinding implements Unbinder {
  private RestaurantDetailsListFragment target;

  @UiThread
  public RestaurantDetailsListFragment_ViewBinding(RestaurantDetailsListFragment target,
      View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
    target.closedTv = Utils.findRequiredViewAsType(source, R.id.closed_tv, "field 'closedTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestaurantDetailsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.closedTv = null;
  }
}
