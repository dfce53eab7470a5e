/*
 * Connects a SearchActivity to its layout. The constructor finds the results list, the close
 * control and the search field, and stores them in the activity's fields. It also routes clicks
 * and text edits to the activity's close and onTextChanged methods. unbind undoes all of this
 * once, detaching the listeners from the kept views and nulling the fields; a second unbind
 * throws.
 */
package com.solvebex.caserola.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvebex.caserola.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View view7f09006d;

  private View view7f09006e;

  private TextWatcher view7f09006eTextWatcher;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // With no root given, lookups search the whole window through its decor view, so the views
    // must already be in the activity's content when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.resultsList = Utils.findRequiredViewAsType(source, R.id.results, "field 'resultsList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.custombar_return_wrapper, "field 'close' and method 'close'");
    target.close = view;
    view7f09006d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.custombar_text, "field 'searchET' and method 'onTextChanged'");
    target.searchET = Utils.castView(view, R.id.custombar_text, "field 'searchET'", EditText.class);
    view7f09006e = view;
    // Only onTextChanged forwards; the before and after callbacks are left empty. The watcher is
    // kept in a field because removeTextChangedListener needs this same instance.
    view7f09006eTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onTextChanged(text);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f09006eTextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resultsList = null;
    target.close = null;
    target.searchET = null;

    view7f09006d.setOnClickListener(null);
    view7f09006d = null;
    ((TextView) view7f09006e).removeTextChangedListener(view7f09006eTextWatcher);
    view7f09006eTextWatcher = null;
    view7f09006e = null;
  }
}
