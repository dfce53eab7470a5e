/*
 * Connects a restaurant row holder to its layout. The constructor stores the name, excerpt,
 * description, logo, both rating bars and both review labels on the holder, and sends wrapper taps
 * to its onClick. unbind clears those fields and removes the listener.
 */
package com.solvebex.caserola.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvebex.caserola.R;

public class RestaurantsListAdapter$ViewHolderClass_ViewBinding implements Unbinder {
  private RestaurantsListAdapter.ViewHolderClass target;

  private View wrapperView;

  @UiThread
  public RestaurantsListAdapter$ViewHolderClass_ViewBinding(RestaurantsListAdapter.ViewHolderClass target,
      View source) {
    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // The excerpt field is filled from the shortDescription view id, so the field name and the id
    // differ here.
    target.excerpt = Utils.findRequiredViewAsType(source, R.id.shortDescription, "field 'excerpt'", TextView.class);
    target.longDescription = Utils.findRequiredViewAsType(source, R.id.longDescription, "field 'longDescription'", TextView.class);
    target.restaurantLogo = Utils.findRequiredViewAsType(source, R.id.restaurantLogo, "field 'restaurantLogo'", ImageView.class);
    // Both the open and the closed variants of the rating and review views are bound, and the
    // adapter shows one view of each pair per row.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'ratingBar'", RatingBar.class);
    target.ratingBarClosed = Utils.findRequiredViewAsType(source, R.id.rating_closed, "field 'ratingBarClosed'", RatingBar.class);
    target.review = Utils.findRequiredViewAsType(source, R.id.reviews, "field 'review'", TextView.class);
    target.reviewClosed = Utils.findRequiredViewAsType(source, R.id.reviews_closed, "field 'reviewClosed'", TextView.class);
    // The wrapper is only a click target and is not stored on the holder, so wrapperView is the
    // one reference unbind can use to detach the listener.
    view = Utils.findRequiredView(source, R.id.wrapper, "method 'onClick'");
    wrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RestaurantsListAdapter.ViewHolderClass target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.excerpt = null;
    target.longDescription = null;
    target.restaurantLogo = null;
    target.ratingBar = null;
    target.ratingBarClosed = null;
    target.review = null;
    target.reviewClosed = null;

    wrapperView.setOnClickListener(null);
    wrapperView = null;
  }
}
