/*
 * Binds PasswordFragment's old and new password fields and its submit view from the inflated
 * layout. It gives the submit view a debounced click listener that calls onSubmit. unbind nulls
 * the three fields, detaches the listener, and throws if called a second time.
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

public class PasswordFragment_ViewBinding implements Unbinder {
  private PasswordFragment target;

  private View view7f09018a;

  @UiThread
  public PasswordFragment_ViewBinding(final PasswordFragment target, View source) {
    this.target = target;

    View view;
    target.oldPassword = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'oldPassword'", EditText.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPassword'", EditText.class);
    // A single lookup fills both the submit field and the onSubmit click target.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onSubmit'");
    target.submit = view;
    view7f09018a = view;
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
    PasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw.
    this.target = null;

    target.oldPassword = null;
    target.newPassword = null;
    target.submit = null;

    view7f09018a.setOnClickListener(null);
    view7f09018a = null;
  }
}
