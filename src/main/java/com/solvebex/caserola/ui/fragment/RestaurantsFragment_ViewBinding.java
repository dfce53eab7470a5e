/*
 * Looks up the restaurant RecyclerView and the SwipeRefreshLayout in source and assigns them to a
 * RestaurantsFragment; both must exist with those types or the lookup fails. unbind clears the two
 * fields and the target. It throws IllegalStateException if the bindings were already cleared, so
 * it must run once per binding.
 */
package com.solvebex.caserola.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvebex.caserola.R;

public class RestaurantsFragment_ViewBinding implements Unbinder {
  private RestaurantsFragment target;

  @UiThread
  public RestaurantsFragment_ViewBinding(RestaurantsFragment target, View source) {
    this.target = target;

    target.restaurantsRecyclerView = Utils.findRequiredViewAsType(source, R.id.restaurantsList, "field 'restaurantsRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshList, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestaurantsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.restaurantsRecyclerView = null;
    target.refreshLayout = null;
  }
}
