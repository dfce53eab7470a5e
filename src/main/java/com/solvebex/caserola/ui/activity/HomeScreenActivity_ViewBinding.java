/*
 * Binds HomeScreenActivity's search button and address field by id with ButterKnife's Utils and
 * fails if either view is missing. Debounced button clicks go to onClickSearch. With only the
 * activity given, its window's decor view is the search root. unbind nulls both fields and the
 * button's listener. Calling it twice throws IllegalStateException.
 */
package com.solvebex.caserola.ui.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvebex.caserola.R;

public class HomeScreenActivity_ViewBinding implements Unbinder {
  private HomeScreenActivity target;

  /**
   * Button kept so unbind can detach its click listener.
   */
  private View view7f0a0169;

  @UiThread
  public HomeScreenActivity_ViewBinding(HomeScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeScreenActivity_ViewBinding(final HomeScreenActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.home_screen_search_btn, "field 'searchBtn' and method 'onClickSearch'");
    // castView checks that the found view is a Button before assigning it.
    target.searchBtn = Utils.castView(view, R.id.home_screen_search_btn, "field 'searchBtn'", Button.class);
    view7f0a0169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.home_screen_address_tv, "field 'addressTv'", AutoCompleteTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBtn = null;
    target.addressTv = null;

    view7f0a0169.setOnClickListener(null);
    view7f0a0169 = null;
  }
}
