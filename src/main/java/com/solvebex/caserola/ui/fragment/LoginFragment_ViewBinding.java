/*
 * Connects a LoginFragment to its inflated layout. The constructor looks up each required view by
 * id, assigns it to the fragment's fields, and attaches debounced click listeners that call the
 * fragment's click methods. A missing view or a view of the wrong type makes the Utils lookup
 * throw, with the quoted description naming the field or method. unbind reverses every assignment
 * and listener, and works only once per binding.
 */
package com.solvebex.caserola.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvebex.caserola.R;
import com.facebook.login.widget.LoginButton;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * The four click views are kept so that unbind can detach their listeners.
   */
  private View view7f090066;

  private View view7f0900a5;

  private View view7f090142;

  private View view7f090171;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    // The checkbox is bound to its own id, distinct from the remember view whose click toggles it.
    target.remember = Utils.findRequiredViewAsType(source, R.id.remember_checkbox, "field 'remember'", CheckBox.class);
    target.registerDone = Utils.findRequiredView(source, R.id.register_done, "field 'registerDone'");
    target.pleaseLogin = Utils.findRequiredView(source, R.id.please_login, "field 'pleaseLogin'");
    target.loginButtonFb = Utils.findRequiredViewAsType(source, R.id.login_fb, "field 'loginButtonFb'", LoginButton.class);
    view = Utils.findRequiredView(source, R.id.signin, "method 'signIn'");
    view7f090171 = view;
    // Debouncing keeps a rapid double tap from calling signIn twice, so a single tap starts at
    // most one login request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.remember, "method 'rememberClicked'");
    view7f090142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rememberClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_account, "method 'createAccount'");
    view7f090066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot, "method 'forgotPassword'");
    view7f0900a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared first, so a second unbind throws instead of running again.
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled, so the fragment stops holding the views after
    // unbinding.
    target.email = null;
    target.password = null;
    target.remember = null;
    target.registerDone = null;
    target.pleaseLogin = null;
    target.loginButtonFb = null;

    // Removing each listener drops the views' references back to the fragment.
    view7f090171.setOnClickListener(null);
    view7f090171 = null;
    view7f090142.setOnClickListener(null);
    view7f090142 = null;
    view7f090066.setOnClickListener(null);
    view7f090066 = null;
    view7f0900a5.setOnClickListener(null);
    view7f0900a5 = null;
  }
}
