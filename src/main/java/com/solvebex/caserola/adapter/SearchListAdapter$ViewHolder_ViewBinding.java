/*
 * Connects a search result holder to its layout. The constructor stores the text, restaurant and
 * wrapper views on the holder, and sends taps on the wrapper to onItemClick together with the
 * tapped view. unbind clears the fields and removes the listener.
 */
package com.solvebex.caserola.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvebex.caserola.R;

public class SearchListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchListAdapter.ViewHolder target;

  /**
   * Kept apart from target.wrapper, which unbind clears first, so the listener can still be
   * removed afterwards.
   */
  private View wrapperView;

  @UiThread
  public SearchListAdapter$ViewHolder_ViewBinding(SearchListAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.restaurant = Utils.findRequiredViewAsType(source, R.id.restaurant, "field 'restaurant'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wrapper, "field 'wrapper' and method 'onItemClick'");
    target.wrapper = view;
    wrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchListAdapter.ViewHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.restaurant = null;
    target.wrapper = null;

    wrapperView.setOnClickListener(null);
    wrapperView = null;
  }
}
