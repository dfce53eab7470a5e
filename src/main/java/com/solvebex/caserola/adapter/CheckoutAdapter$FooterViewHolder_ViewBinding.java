/*
 * Connects CheckoutAdapter.FooterViewHolder to the views of its footer layout, and later undoes
 * that link. The constructor looks up each id in the given source view, casts it where the
 * holder's field needs a specific type, and stores it on the holder. Four of the views also get
 * listeners that forward taps or check changes to the holder's methods. unbind reverses both steps
 * and may run only once per instance: it clears target and then refuses a second call.
 */
package com.solvebex.caserola.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvebex.caserola.R;

public class CheckoutAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private CheckoutAdapter.FooterViewHolder target;

  /**
   * These four view fields keep the views that carry listeners so unbind can detach them. The
   * holder itself keeps a field only for the send button, not for individual, add or subtract.
   */
  private View sendOrderView;

  private View individualView;

  private View addView;

  private View subtractView;

  /**
   * Must run on the main thread. Each required lookup fails with the quoted description when
   * source lacks that id. The layout must therefore contain every one of these views, including
   * those that only carry listeners.
   */
  @UiThread
  public CheckoutAdapter$FooterViewHolder_ViewBinding(final CheckoutAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.subtotal = Utils.findRequiredViewAsType(source, R.id.subtotal, "field 'subtotal'", TextView.class);
    target.tax = Utils.findRequiredViewAsType(source, R.id.tax, "field 'tax'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.contactWrapper = Utils.findRequiredView(source, R.id.contact_wrapper, "field 'contactWrapper'");
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastName'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.street = Utils.findRequiredViewAsType(source, R.id.street, "field 'street'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", EditText.class);
    target.bloc = Utils.findRequiredViewAsType(source, R.id.block, "field 'bloc'", EditText.class);
    target.stairs = Utils.findRequiredViewAsType(source, R.id.hallway, "field 'stairs'", EditText.class);
    target.apartment = Utils.findRequiredViewAsType(source, R.id.apartment, "field 'apartment'", EditText.class);
    target.floor = Utils.findRequiredViewAsType(source, R.id.floor, "field 'floor'", EditText.class);
    target.interphone = Utils.findRequiredViewAsType(source, R.id.intercom, "field 'interphone'", EditText.class);
    target.observations = Utils.findRequiredViewAsType(source, R.id.observations, "field 'observations'", EditText.class);
    target.payment = Utils.findRequiredViewAsType(source, R.id.payment, "field 'payment'", RadioGroup.class);
    target.ageText = Utils.findRequiredViewAsType(source, R.id.age_text, "field 'ageText'", TextView.class);
    target.newsletter = Utils.findRequiredViewAsType(source, R.id.newsletter, "field 'newsletter'", CheckBox.class);
    // The send button is looked up once and used twice: cast to Button for the holder's field, and
    // kept untyped in sendOrderView for listener cleanup.
    view = Utils.findRequiredView(source, R.id.send_order, "field 'sendOrder' and method 'sendOrder'");
    target.sendOrder = Utils.castView(view, R.id.send_order, "field 'sendOrder'", Button.class);
    sendOrderView = view;
    // The debouncing listener collapses rapid repeated taps, so a burst calls sendOrder once; that
    // method builds and submits an order.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendOrder();
      }
    });
    target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", EditText.class);
    target.cui = Utils.findRequiredViewAsType(source, R.id.cui, "field 'cui'", EditText.class);
    target.regCom = Utils.findRequiredViewAsType(source, R.id.reg_com, "field 'regCom'", EditText.class);
    target.bank = Utils.findRequiredViewAsType(source, R.id.bank, "field 'bank'", EditText.class);
    target.iban = Utils.findRequiredViewAsType(source, R.id.iban, "field 'iban'", EditText.class);
    target.headquarters = Utils.findRequiredViewAsType(source, R.id.headquarters, "field 'headquarters'", EditText.class);
    target.companyDetails = Utils.findRequiredView(source, R.id.company_details, "field 'companyDetails'");
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", RadioButton.class);
    target.organization = Utils.findRequiredViewAsType(source, R.id.organization, "field 'organization'", RadioGroup.class);
    target.utensils = Utils.findRequiredViewAsType(source, R.id.utensils, "field 'utensils'", TextView.class);
    // Only a listener is attached here, because the holder has no field for this view. The cast
    // assumes the view is a CompoundButton, such as a radio button.
    view = Utils.findRequiredView(source, R.id.individual, "method 'onIndividual'");
    individualView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // p1 is the new checked state, so checking the individual option passes true and hides the
        // company details.
        target.onIndividual(p1);
      }
    });
    // add and subtract only drive the holder's utensil counter, so neither view is stored on the
    // holder.
    view = Utils.findRequiredView(source, R.id.add, "method 'addUtensil'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addUtensil();
      }
    });
    view = Utils.findRequiredView(source, R.id.subtract, "method 'subtract'");
    subtractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subtract();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before clearing the field, so the fields below are nulled on the
    // holder while this binding already counts as cleared.
    CheckoutAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subtotal = null;
    target.tax = null;
    target.total = null;
    target.contactWrapper = null;
    target.name = null;
    target.lastName = null;
    target.email = null;
    target.phone = null;
    target.street = null;
    target.number = null;
    target.bloc = null;
    target.stairs = null;
    target.apartment = null;
    target.floor = null;
    target.interphone = null;
    target.observations = null;
    target.payment = null;
    target.ageText = null;
    target.newsletter = null;
    target.sendOrder = null;
    target.companyName = null;
    target.cui = null;
    target.regCom = null;
    target.bank = null;
    target.iban = null;
    target.headquarters = null;
    target.companyDetails = null;
    target.company = null;
    target.organization = null;
    target.utensils = null;

    // Listeners are removed so these views stop calling back into a holder whose fields are now
    // null.
    sendOrderView.setOnClickListener(null);
    sendOrderView = null;
    ((CompoundButton) individualView).setOnCheckedChangeListener(null);
    individualView = null;
    addView.setOnClickListener(null);
    addView = null;
    subtractView.setOnClickListener(null);
    subtractView = null;
  }
}
