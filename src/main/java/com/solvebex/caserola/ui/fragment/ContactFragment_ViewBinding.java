/*
 * Fills ContactFragment's fields from the inflated view and routes the submit button to onSubmit.
 * unbind nulls each field, removes the click listener and refuses a second call.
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

/**
 * Binds the contact form's five fields, the success view and the submit click; all must exist in
 * fr_contact, or binding throws.
 */
public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View submitView;

  @UiThread
  public ContactFragment_ViewBinding(final ContactFragment target, View source) {
    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.subject = Utils.findRequiredViewAsType(source, R.id.subject, "field 'subject'", EditText.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", EditText.class);
    target.contactSuccess = Utils.findRequiredView(source, R.id.contact_success, "field 'contactSuccess'");
    view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmit'");
    submitView = view;
    // The debouncing listener drops a further click that arrives before the first one's frame
    // ends, so a double tap calls onSubmit once.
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
    ContactFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a second unbind throws instead of clearing again.
    this.target = null;

    target.name = null;
    target.email = null;
    target.phone = null;
    target.subject = null;
    target.message = null;
    target.contactSuccess = null;

    // Removes the listener, which holds the fragment, from the view.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
