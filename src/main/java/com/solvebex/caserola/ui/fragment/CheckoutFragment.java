/*
 * Places an order and, when the server asks for online payment, runs the payment in a web view.
 * CheckoutAdapter gathers the form and calls onPlaceOrder. The interactor's answer either
 * completes the order or makes showPaymentPage post a form to the gateway. The web view's client
 * passes each url to onPaymentReturn, which spots the return to the API address, reads its paid
 * flag and reports to the host. paymentUrl links those two steps: it is set when the page opens
 * and is null again once the return is seen.
 */
package com.solvebex.caserola.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.adapter.CheckoutAdapter;
import com.solvebex.caserola.interactor.OrderInteractor;
import com.solvebex.caserola.listener.OnOrderResponseListener;
import com.solvebex.caserola.models.Order;
import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.models.response.OrderResponse;
import com.solvebex.caserola.ui.activity.BaseActivity;
import com.solvebex.caserola.utils.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Checkout screen: the cart rows and the order form (CheckoutAdapter) and, for an online card
 * payment, the payment page in a web view. The host must implement CheckoutDoneListener.
 */
public class CheckoutFragment extends BaseFragment implements CheckoutAdapter.PlaceOrderListener,
        OnOrderResponseListener {

    public WebView webView;

    private CheckoutAdapter adapter;
    private CheckoutDoneListener listener;
    /**
     * Set by each onPlaceOrder, so onError reports to the form of the latest order.
     */
    private OrderErrorListener errorListener;
    private OrderInteractor interactor = new OrderInteractor();
    // The url of the payment page while a payment is pending, null otherwise.
    private String paymentUrl;

    public static CheckoutFragment newInstance() {
        return new CheckoutFragment();
    }

    @Override
    public void onAttach(Context context) {
        // The host is cast here, before any use; a host without CheckoutDoneListener fails at once
        // with a message naming it.
        try {
            listener = (CheckoutDoneListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement CheckoutFragment" + ".CheckoutDoneListener");
        }
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fr_checkout, container, false);

        RecyclerView list = root.findViewById(R.id.checkout_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CheckoutAdapter(getContext(), this);
        list.setAdapter(adapter);

        webView = root.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // True keeps the web view from loading the return url itself.
                return onPaymentReturn(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Checked here too, for loads that do not pass through shouldOverrideUrlLoading.
                // If both see the same url, the first call clears paymentUrl and the second
                // returns false at once.
                onPaymentReturn(url);
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A later showCheckout creates a new adapter; the old one stops following the cart.
        App.getCart().removeListener(adapter);
    }

    @Override
    public void onPlaceOrder(Map<String, String> params, OrderErrorListener listener) {
        errorListener = listener;
        interactor.placeOrder(params, this);
    }

    @Override
    public void onFinished(OrderResponse response) {
        Order order = response.getData();
        // An online payment needs the gateway page; any other order is done at once.
        if (order.isMobilpay()) {
            showPaymentPage(order);
        } else {
            orderDone();
        }
    }

    @Override
    public void onError(ApiError error) {
        // Only an error with a list of field errors goes to the form; either way the send button
        // is enabled again for a retry.
        if (error != null && error.getErrors() != null) {
            errorListener.onOrderError(error);
        }
        adapter.enableSendOrderBtn();
    }

    @Override
    public void onFailure(Throwable error) {
        Toast.makeText(getContext(), R.string.network_connection_error, Toast.LENGTH_SHORT).show();
        adapter.enableSendOrderBtn();
    }

    private void orderDone() {
        // The totals are read for analytics before clearCart empties the cart.
        App.getInstance().firebaseAnalyticsEvents.eventOrderConfirmedPage(
                App.getCart().getSubtotal() + App.getCart().getTax(), App.getCart().getTax());
        App.getCart().clearCart();
        listener.onCheckoutDone(true);
    }

    /**
     * Posts the order's env_key and data to the payment gateway's url, as a form, in the web view.
     */
    private void showPaymentPage(Order order) {
        // Set before postUrl, so the start of the gateway page itself, whose url equals
        // paymentUrl, is not taken for the return.
        paymentUrl = order.getUrl();
        webView.setVisibility(View.VISIBLE);
        ((BaseActivity) getActivity()).showMenuItems(false);
        try {
            // Both values are form-encoded, so for example "a b&c" is sent as "a+b%26c" and cannot
            // split the body.
            String form = "env_key=" + URLEncoder.encode(order.getEnvKey(), "UTF-8")
                    + "&data=" + URLEncoder.encode(order.getData(), "UTF-8");
            webView.postUrl(paymentUrl, form.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is supported on every Java platform, so this only wraps the checked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The gateway sends the browser back to the API's address; its "paid" query parameter is the
     * answer (1 paid). Returns true when the url was that return.
     */
    private boolean onPaymentReturn(String url) {
        // The caserola.api.url system property, when set, replaces Constants.URL as the return
        // address.
        String apiUrl = System.getProperty("caserola.api.url", Constants.URL);
        // Example: with a payment pending, a url made of the API address plus ?paid=1 passes. The
        // gateway page's own url, or anything outside the API address, returns false and loads
        // normally.
        if (paymentUrl == null || url == null || !url.startsWith(apiUrl) || url.equals(paymentUrl)) {
            return false;
        }
        // Cleared first, so a second call for the same return returns false.
        paymentUrl = null;
        webView.stopLoading();
        webView.setVisibility(View.GONE);
        ((BaseActivity) getActivity()).showMenuItems(true);
        // Only paid equal to "1" completes the order; any other value, or none, reports failure
        // and keeps the cart.
        if ("1".equals(Uri.parse(url).getQueryParameter("paid"))) {
            orderDone();
        } else {
            listener.onCheckoutDone(false);
        }
        return true;
    }

    /**
     * Called with true once an order is done and the cart is cleared, and with false when the
     * payment was not confirmed.
     */
    public interface CheckoutDoneListener {
        void onCheckoutDone(boolean isOk);
    }

    public interface OrderErrorListener {
        void onOrderError(ApiError apiError);
    }
}
