/*
 * Searches products as the user types and returns the tapped product to the caller. Each text
 * change goes through performSearch, which schedules run on a single background thread 800 ms
 * later and cancels any call still pending. run passes the latest text to SearchInteractor, and
 * its results come back through onFinished. setSearchResults keeps only products that have a
 * restaurant and tells the adapter which ranges changed. Selecting a product finishes with
 * RESULT_OK and the product in the "product" extra.
 */
package com.solvebex.caserola.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.solvebex.caserola.R;
import com.solvebex.caserola.adapter.SearchListAdapter;
import com.solvebex.caserola.interactor.SearchInteractor;
import com.solvebex.caserola.listener.OnSearchResultsListener;
import com.solvebex.caserola.models.Product;
import com.solvebex.caserola.models.response.SearchResponse;
import com.solvebex.caserola.utils.CheckIfRestIsOpenedUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SearchActivity extends AppCompatActivity
		implements OnSearchResultsListener, SearchListAdapter.ProductSelectedListener {
	/**
	 * One scheduler shared by every SearchActivity instance. Scheduled searches run on its single
	 * thread.
	 */
	private static final ScheduledExecutorService worker =
			Executors.newSingleThreadScheduledExecutor();

	public static int TIME_TO_DELAY_CALL = 800;

	@BindView(R.id.custombar_return_wrapper)
	View close;
	@BindView(R.id.custombar_text)
	EditText searchET;
	@BindView(R.id.results)
	RecyclerView resultsList;

	/**
	 * True when no call is pending. It is set false when a call is scheduled and true again once
	 * run has sent the search.
	 */
	public boolean callTheServer = true;
	/**
	 * Latest text, read by run when it fires, so the call searches the newest text rather than the
	 * text from when it was scheduled.
	 */
	String textForSearch = "";
	private InputMethodManager im;

	private SearchInteractor interactor;

	private List<Product> searchResults;
	private SearchListAdapter adapter;

	private ScheduledFuture schedule;

	private CheckIfRestIsOpenedUtil checkIfRestIsOpenedUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);


		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		ButterKnife.bind(this);
		checkIfRestIsOpenedUtil = new CheckIfRestIsOpenedUtil();

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		resultsList.setLayoutManager(layoutManager);

		interactor = new SearchInteractor();
		searchResults = new ArrayList<>();

		im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		adapter = new SearchListAdapter(searchResults, this);

		resultsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				// hide the keyboard once the user starts dragging the results
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {

					im.hideSoftInputFromWindow(
							getWindow().getDecorView().getRootView().getWindowToken(), 0);
				}
			}
		});
		resultsList.setAdapter(adapter);


	}

	@OnTextChanged(R.id.custombar_text)
	void onTextChanged(CharSequence textChanged) {
		// Empty text clears the list without scheduling a call.
		if (textChanged.toString().isEmpty()) {
			setSearchResults(new ArrayList<>());
		} else {
			performSearch(textChanged.toString());
		}
	}

	// debounces the search: a pending call is replaced by a new one after each change
	void performSearch(String text) {
		textForSearch = text;
		if (callTheServer) {
			callTheServer = false;
			schedule = worker.schedule(run, TIME_TO_DELAY_CALL, TimeUnit.MILLISECONDS);

		} else {
			// Replaces the pending call. Example: "a" typed at 0 ms schedules a call for 800 ms,
			// and "ab" at 300 ms cancels it and schedules one for 1100 ms, so only "ab" is
			// searched.
			schedule.cancel(true);
			callTheServer = false;
			schedule = worker.schedule(run, TIME_TO_DELAY_CALL, TimeUnit.MILLISECONDS);
		}
	}

	@OnClick(R.id.custombar_return_wrapper)
	public void close(View view) {
		dismiss();
	}

	public void setSearchResults(List<Product> results) {

		int prevSize = searchResults.size();
		searchResults.clear();
		for (Product item : results) {
			// Products without a restaurant are dropped, so the list can hold fewer items than the
			// response.
			if (item.getRestaurant() != null) {
				searchResults.add(item);
			}
		}

		int currentSize = searchResults.size();

		// Kept positions are notified as changed, a shrunk tail as removed and a grown one as
		// inserted. Example: 5 items before and 3 now means changed 0–2 and removed 3–4.
		if (currentSize == prevSize) {
			adapter.notifyItemRangeChanged(0, currentSize);
		} else if (currentSize < prevSize) {
			adapter.notifyItemRangeChanged(0, currentSize);
			adapter.notifyItemRangeRemoved(currentSize, prevSize - currentSize);
		} else {
			adapter.notifyItemRangeChanged(0, prevSize);
			adapter.notifyItemRangeInserted(prevSize, currentSize - prevSize);
		}
	}

	public void dismiss() {
		finish();
	}

	@Override
	public void onFinished(SearchResponse response) {
		// A failed search (no response) clears the results. A null data list would throw in
		// setSearchResults.
		setSearchResults(response != null ? response.getData() : new ArrayList<>());
	}

	@Override
	public void onProductSelected(Product item) {
		Intent data = new Intent();
		// The product travels in the result intent under the key "product".
		data.putExtra("product", item);
		setResult(RESULT_OK, data);
		finish();
	}

	public Runnable run = new Runnable() {
		@Override
		public void run() {
			interactor.performSearch(textForSearch, SearchActivity.this);
			callTheServer = true;
		}
	};
}
