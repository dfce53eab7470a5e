/*
 * Connects a ProfileFragment to its inflated layout. The constructor assigns the loading and
 * content views, the form fields and the submit view into the fragment. Each lookup throws through
 * Utils when a view is missing or of the wrong type. Debounced listeners send submit and edit
 * clicks to the fragment's methods. unbind nulls every assigned field, removes both listeners, and
 * can run only once.
 */
package com.solvebex.caserola.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvebex.caserola.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * The two click views are kept so that unbind can remove their listeners.
   */
  private View view7f09018a;

  private View view7f090087;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.surname = Utils.findRequiredViewAsType(source, R.id.surname, "field 'surname'", EditText.class);
    target.mobilePhone = Utils.findRequiredViewAsType(source, R.id.mobile_phone, "field 'mobilePhone'", EditText.class);
    target.newsletter = Utils.findRequiredViewAsType(source, R.id.newsletter, "field 'newsletter'", RadioGroup.class);
    target.sms = Utils.findRequiredViewAsType(source, R.id.sms, "field 'sms'", RadioGroup.class);
    // A single lookup serves both the submitBtn field, which the fragment disables while requests
    // run, and the submit click target.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submitBtn' and method 'submit'");
    target.submitBtn = view;
    view7f09018a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // The edit view is not stored in the fragment. It only forwards clicks to onEditClick.
    view = Utils.findRequiredView(source, R.id.edit, "method 'onEditClick'");
    view7f090087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets makes a repeated unbind throw.
    this.target = null;

    target.loading = null;
    target.content = null;
    target.email = null;
    target.name = null;
    target.surname = null;
    target.mobilePhone = null;
    target.newsletter = null;
    target.sms = null;
    target.submitBtn = null;

    // Detaching the listeners drops the views' references back to the fragment.
    view7f09018a.setOnClickListener(null);
    view7f09018a = null;
    view7f090087.setOnClickListener(null);
    view7f090087 = null;
  }
}
