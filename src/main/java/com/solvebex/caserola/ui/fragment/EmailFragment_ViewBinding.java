/*
 * Connects EmailFragment's current email, new email and submit fields to the views in its layout,
 * and routes submit clicks to onSubmitClick through a debouncing listener. unbind clears the three
 * fields and the click listener, and it throws if called a second time.
 */
package com.solvebex.caserola.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvebex.caserola.R;

public class EmailFragment_ViewBinding implements Unbinder {
  private EmailFragment target;

  /**
   * Kept so that unbind can remove the submit click listener.
   */
  private View view7f09018a;

  @UiThread
  public EmailFragment_ViewBinding(final EmailFragment target, View source) {
    this.target = target;

    View view;
    target.currentEmail = Utils.findRequiredViewAsType(source, R.id.current_email, "field 'currentEmail'", TextView.class);
    target.newEmail = Utils.findRequiredViewAsType(source, R.id.new_email, "field 'newEmail'", EditText.class);
    // Submit is both a field and a click target, so it is found once and used for both.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onSubmitClick'");
    target.submit = view;
    view7f09018a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailFragment target = this.target;
    // target is cleared on the first call, so a repeated unbind is reported instead of being
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentEmail = null;
    target.newEmail = null;
    target.submit = null;

    view7f09018a.setOnClickListener(null);
    view7f09018a = null;
  }
}
