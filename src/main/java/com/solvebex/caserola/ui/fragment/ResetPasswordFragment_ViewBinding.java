/*
 * Wires a ResetPasswordFragment to its layout: the email field, the success view and the submit
 * view are looked up in source and assigned to the fragment. A click on submit calls onSubmit.
 * unbind nulls these fields and removes the click listener; calling it a second time throws
 * IllegalStateException.
 */
package com.solvebex.caserola.ui.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvebex.caserola.R;

public class ResetPasswordFragment_ViewBinding implements Unbinder {
  private ResetPasswordFragment target;

  /**
   * Held only so unbind can clear its click listener.
   */
  private View submitView;

  @UiThread
  public ResetPasswordFragment_ViewBinding(final ResetPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    // Bound as a plain View because the fragment only changes its visibility.
    target.resetSuccess = Utils.findRequiredView(source, R.id.reset_success, "field 'resetSuccess'");
    view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.resetSuccess = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
