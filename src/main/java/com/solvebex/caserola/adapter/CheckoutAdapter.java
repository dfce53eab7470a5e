/*
 * Shows the cart on the checkout screen as restaurant headers, each followed by its products, and
 * ends the list with one footer. The footer holds totals, the contact, address, payment and
 * invoice form, and the send button. The adapter flattens the cart into items, rebuilds them
 * whenever the cart reports a change, and refills the footer totals on each bind. The footer
 * holder validates the form, copies the cart products without their restaurant and packs
 * everything into string parameters. It passes these to the PlaceOrderListener and gives itself as
 * the error listener, so server errors can be marked on fields.
 */
package com.solvebex.caserola.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcel;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.models.Address;
import com.solvebex.caserola.models.Cart;
import com.solvebex.caserola.models.Invoice;
import com.solvebex.caserola.models.Product;
import com.solvebex.caserola.models.Restaurant;
import com.solvebex.caserola.models.UnregisteredUser;
import com.solvebex.caserola.models.User;
import com.solvebex.caserola.models.response.ApiError;
import com.solvebex.caserola.ui.fragment.CheckoutFragment;
import com.solvebex.caserola.utils.CheckCartProductsUtil;
import com.solvebex.caserola.utils.Constants;
import com.solvebex.caserola.utils.Helper;
import com.solvebex.caserola.utils.ProductUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * View types come from the contents of items: Restaurant and Product entries map to their own
 * types, and the one position past the last entry is the footer.
 */
public class CheckoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Cart.CartUpdateListener {

    private static final int RESTAURANT = 0;
    private static final int PRODUCT = 1;
    private static final int FOOTER = 2;
    /**
     * Set when the footer holder is created. Until then it is null, and enableSendOrderBtn does
     * nothing.
     */
    private FooterViewHolder footerViewHolder;
    /**
     * Flat list of Restaurant and Product objects in cart order. The footer has no entry here and
     * is counted separately.
     */
    private List<Object> items;
    /**
     * Set only when a current user exists and has details. Otherwise setupFooter leaves the
     * contact fields for the person to type.
     */
    private User user;
    private Context context;
    private PlaceOrderListener listener;

    public CheckoutAdapter(Context context, PlaceOrderListener listener) {
        this.context = context;

        if (App.getInstance().getCurrentUser() != null && App.getInstance().getCurrentUser().hasDetails()) {
            user = App.getInstance().getCurrentUser();
        }

        // The adapter is registered with the cart before normalize runs. items is created before
        // generateList because that method starts by clearing the list, which must already exist.
        App.getCart().addListener(this);
        App.getCart().normalize();

        items = new ArrayList<>();
        this.listener = listener;
        generateList();
    }

    /**
     * sendOrder disables the button before submitting; this turns it back on once the footer
     * exists.
     */
    public void enableSendOrderBtn(){
        if(footerViewHolder != null) {
            footerViewHolder.sendOrder.setEnabled(true);
        }
    }

    /**
     * Flattens the cart map so each restaurant is followed directly by its products. Example:
     * restaurant A with products p1 and p2 gives [A, p1, p2], so getItemCount is 4 and position 3
     * is the footer. Order follows the map's key iteration and each set's iteration.
     */
    private void generateList() {
        items.clear();
        Map<Restaurant, Set<Product>> products = App.getCart().getItems();
        for (Restaurant r : products.keySet()) {
            Set<Product> productSet = products.get(r);
            items.add(r);
            for (Product p : productSet) {
                items.add(p);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case RESTAURANT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_restaurant, parent, false);
                return new RestaurantViewHolder(view);
            case PRODUCT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_product, parent, false);
                return new ProductViewHolder(view);
            case FOOTER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.checkout_footer, parent, false);
                // Kept so enableSendOrderBtn can reach the footer later; the footer occupies a
                // single position.
                footerViewHolder = new FooterViewHolder(view, listener, parent);
                return footerViewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case RESTAURANT:
                Restaurant restaurant = (Restaurant) items.get(position);
                RestaurantViewHolder restaurantViewHolder = (RestaurantViewHolder) holder;
                restaurantViewHolder.name.setText(restaurant.getName());

                // Backgrounds alternate by position parity across the whole list, so headers and
                // products share one stripe sequence.
                if (position % 2 == 0) {
                    restaurantViewHolder.wrapper.setBackgroundResource(R.drawable.odd_bg);
                } else {
                    restaurantViewHolder.wrapper.setBackgroundResource(R.drawable.even_bg);

                }
                break;
            case PRODUCT:
                Product product = (Product) items.get(position);
                ProductViewHolder productViewHolder = (ProductViewHolder) holder;
                productViewHolder.name.setText(product.getName());
                productViewHolder.unitPrice.setText(ProductUtils.priceRepresentation(product.getPrice()));
                productViewHolder.price.setText(ProductUtils.priceRepresentation(product.getPrice() * product.getQuantity()));
                productViewHolder.quantity.setText(String.valueOf(product.getQuantity()));
                if (position % 2 == 0) {
                    productViewHolder.wrapper.setBackgroundResource(R.drawable.odd_bg);
                } else {
                    productViewHolder.wrapper.setBackgroundResource(R.drawable.even_bg);

                }
                break;
            case FOOTER:
                setupFooter((FooterViewHolder) holder);
                break;
        }
    }

    /**
     * Runs on every bind of the footer, including after each cart update, so the totals and the
     * send button state follow the cart.
     */
    private void setupFooter(FooterViewHolder holder) {
        double subTotal = App.getCart().getSubtotal();
        holder.subtotal.setText(ProductUtils.priceRepresentation(subTotal));
        double tax = App.getCart().getTax();
        holder.tax.setText(ProductUtils.priceRepresentation(tax));
        // Total is the sum of the two shown amounts. For example, a subtotal of 45.50 and a tax of
        // 10 display 55.50.
        holder.total.setText(ProductUtils.priceRepresentation(tax + subTotal));



       // Orders with a subtotal under 40 cannot be sent: 39.99 disables the button and 40 enables
       // it. A rebind also re-enables a button that sendOrder had disabled.
       if(subTotal < 40){
           holder.sendOrder.setEnabled(false);
       }else{
           holder.sendOrder.setEnabled(true);
       }

        // The age notice is HTML, and the link movement method makes links inside it respond to
        // taps.
        holder.ageText.setText(Html.fromHtml(holder.ageText.getContext().getString(R.string.new_over_18)));
        holder.ageText.setClickable(true);
        holder.ageText.setMovementMethod(LinkMovementMethod.getInstance());

        // When a user is stored, each bind fills these four fields where they are empty, so what
        // was typed stays.
        if (user != null) {
            if (holder.name.length() == 0) holder.name.setText(user.getFirstName());
            if (holder.lastName.length() == 0) holder.lastName.setText(user.getLastName());
            if (holder.email.length() == 0) holder.email.setText(user.getEmail());
            if (holder.phone.length() == 0) holder.phone.setText(user.getPhone());
        }
    }

    @Override
    public int getItemCount() {
        // One extra position for the footer, so an empty cart still shows the footer alone at
        // position 0.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first because items.get(items.size()) would be out of range.
        if (position == items.size()) {
            return FOOTER;
        } else {
            if (items.get(position) instanceof Product) {
                return PRODUCT;
            } else if (items.get(position) instanceof Restaurant) {
                return RESTAURANT;
            }
        }
        return -1;
    }

    @Override
    public void onCartUpdate() {
        // Rebuilding items and refreshing the whole list also rebinds the footer, so the totals
        // update while typed text is kept.
        generateList();
        notifyDataSetChanged();
    }

    /**
     * Receives the assembled order parameters along with a listener for server-side errors, which
     * the footer holder supplies as itself.
     */
    public interface PlaceOrderListener {
        void onPlaceOrder(Map<String, String> params, CheckoutFragment.OrderErrorListener listener);
    }

    public static class RestaurantViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.wrapper)
        View wrapper;

        public RestaurantViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.unit_price)
        TextView unitPrice;
        @BindView(R.id.quantity)
        TextView quantity;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.wrapper)
        View wrapper;

        public ProductViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Holds the form state between binds: the utensil counter and the typed text live on this
     * holder, not in the adapter.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder implements CheckoutFragment.OrderErrorListener {
        @BindView(R.id.apartment)
        EditText apartment;
        @BindView(R.id.intercom)
        EditText interphone;
        @BindView(R.id.subtotal)
        TextView subtotal;
        @BindView(R.id.email)
        EditText email;
        @BindView(R.id.company)
        RadioButton company;
        @BindView(R.id.bank)
        EditText bank;
        @BindView(R.id.number)
        EditText number;
        @BindView(R.id.name)
        EditText name;
        @BindView(R.id.cui)
        EditText cui;
        @BindView(R.id.headquarters)
        EditText headquarters;
        @BindView(R.id.reg_com)
        EditText regCom;
        @BindView(R.id.tax)
        TextView tax;
        @BindView(R.id.hallway)
        EditText stairs;
        @BindView(R.id.total)
        TextView total;
        @BindView(R.id.contact_wrapper)
        View contactWrapper;
        @BindView(R.id.street)
        TextView street;
        @BindView(R.id.observations)
        EditText observations;
        @BindView(R.id.floor)
        EditText floor;
        @BindView(R.id.block)
        EditText bloc;
        @BindView(R.id.iban)
        EditText iban;
        @BindView(R.id.last_name)
        EditText lastName;
        @BindView(R.id.phone)
        EditText phone;
        @BindView(R.id.payment)
        RadioGroup payment;
        @BindView(R.id.age_text)
        TextView ageText;
        @BindView(R.id.newsletter)
        CheckBox newsletter;
        @BindView(R.id.send_order)
        Button sendOrder;
        @BindView(R.id.company_name)
        EditText companyName;
        @BindView(R.id.company_details)
        View companyDetails;
        @BindView(R.id.organization)
        RadioGroup organization;
        @BindView(R.id.utensils)
        TextView utensils;

        private PlaceOrderListener listener;
        private AlertDialog alertDialog;
        private ViewGroup parent;
        private Context context;
        private CheckCartProductsUtil checkCartProductsUtil;

        /**
         * Utensil count shown in utensils; subtract keeps it from going below zero.
         */
        private int noUtensils = 0;
        /**
         * Reused across submissions and cleared before each fill, so a second attempt does not
         * carry the previous products.
         */
        private ArrayList<Product> requestProductsList = new ArrayList<>();
        private String notes;

        public FooterViewHolder(View view, PlaceOrderListener listener, ViewGroup parent) {
            super(view);
            ButterKnife.bind(this, view);
            this.parent = parent;
            this.listener = listener;
            context = view.getContext();

            if(checkCartProductsUtil == null){
                checkCartProductsUtil = new CheckCartProductsUtil();
            }

            // Street and number start from the address stored in App, and the remaining address
            // fields start empty.
            street.setText(App.getInstance().getHomeScreenAddress());
            number.setText(App.getInstance().getAddressNumber());
        }

        /**
         * Checking individual hides the company invoice fields, and unchecking it shows them
         * again.
         */
        @OnCheckedChanged(R.id.individual)
        void onIndividual(boolean checked) {
            if (checked) {
                companyDetails.setVisibility(View.GONE);
            } else {
                companyDetails.setVisibility(View.VISIBLE);
            }
        }

        @OnClick(R.id.add)
        void addUtensil() {
            noUtensils++;
            setUtensils();
        }

        @OnClick(R.id.subtract)
        void subtract() {
            // At zero the tap is ignored, so 0 stays 0 and the text is not rewritten.
            if (noUtensils == 0) return;
            noUtensils--;
            setUtensils();
        }

        private void setUtensils() {
            utensils.setText(String.valueOf(noUtensils));
        }

        @OnClick(R.id.send_order)
        void sendOrder() {
            if(App.getInstance().isServerActive()) {
                if (checkCartProductsUtil.isCartGoodToGo()) {
                    if (isValid()) {
                        // Disabled before submitting so a second tap cannot send the same order.
                        // It comes back on through enableSendOrderBtn, or when the footer is
                        // rebound with a subtotal of at least 40.
                        sendOrder.setEnabled(false);

                        requestProductsList.clear();

                        // Copy the cart products through a parcel so the cart's own instances keep their restaurant
                        for (Product product : App.getCart().getProducts()) {
                            Parcel parcel = Parcel.obtain();
                            product.writeToParcel(parcel, 0);
                            parcel.setDataPosition(0);
                            requestProductsList.add(Product.CREATOR.createFromParcel(parcel));
                            parcel.recycle();
                        }

                        // The restaurant is removed only from the copies, so the JSON sent lists
                        // plain products.
                        for (Product product : requestProductsList) {
                            if (product.getRestaurant() != null) {
                                product.setRestaurant(null);
                            }
                        }

                        notes = observations.getText().toString();

                        Gson gson = new Gson();
                        Map<String, String> params = new HashMap<>();
                        params.put(Constants.DEVICE, Constants.ANDROID);
                        params.put(Constants.PRODUCTS, gson.toJson(requestProductsList));
                        // The address gets an empty first value and carries the observations text
                        // as its notes.
                        Address address = new Address("", street.getText().toString(), number.getText().toString(), bloc.getText().toString(),
                                stairs.getText().toString(), apartment.getText().toString(), floor.getText().toString(), interphone.getText().toString(), notes);
                        params.put(Constants.ADDRESS, gson.toJson(address));

                        // Guests send their full contact details and newsletter choice as a user
                        // object; signed-in users send only phone and email.
                        if (App.getInstance().getCurrentUser() == null) {
                            UnregisteredUser user = new UnregisteredUser(name.getText().toString(), lastName.getText().toString(), phone.getText().toString(), email.getText().toString(), newsletter.isChecked());
                            params.put(Constants.USER, gson.toJson(user));
                        } else {
                            params.put(Constants.PHONE_NUMBER, phone.getText().toString());
                            params.put(Constants.EMAIL, email.getText().toString());
                        }

                        // If no payment option is checked, none of the cases match and the payment
                        // method key is left out.
                        switch (payment.getCheckedRadioButtonId()) {
                            case R.id.card:
                                params.put(Constants.PAYMENT_METHOD, String.valueOf(Constants.PAYMENT_CARD));
                                break;
                            case R.id.cash:
                                params.put(Constants.PAYMENT_METHOD, String.valueOf(Constants.PAYMENT_CASH));
                                break;
                            case R.id.online_card:
                                params.put(Constants.PAYMENT_METHOD, String.valueOf(Constants.PAYMENT_ONLINE));
                                break;
                        }

                        // Always sent as true, whatever the form shows.
                        params.put(Constants.OVER18, "true");
                        // Sends the text shown in utensils, not the noUtensils counter.
                        params.put(Constants.UTENSILS, utensils.getText().toString());
                        // The shipping cost is the same amount that the footer shows as tax.
                        params.put(Constants.SHIPPING_COST, String.valueOf(App.getCart().getTax()));
                        // The invoice is attached only when the company option is checked.
                        if (company.isChecked()) {
                            Invoice invoice = new Invoice(true, companyName.getText().toString(), cui.getText().toString(), regCom.getText().toString(), bank.getText().toString(), iban.getText().toString(), headquarters.getText().toString());
                            params.put(Constants.INVOICE, gson.toJson(invoice));
                        }

                        // Passes itself so onOrderError can mark fields if the server rejects the
                        // order.
                        listener.onPlaceOrder(params, this);
                    } else {
                        Toast.makeText(context, R.string.err_msg, Toast.LENGTH_LONG).show();
                    }
                } else {
                    createAlertDialog();
                }
            }else{
                Toast.makeText(context, context.getString(R.string.server_activity_unavailable), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * The dialog is built on first use and reused afterwards. The positive button is set again
         * on each call, replacing the previous one.
         */
        private void createAlertDialog() {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_error_dialog, null);

            if (alertDialog == null) {
                alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setView(view);
                alertDialog.setCancelable(true);
            }

            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming hands the cart to checkCartProductsUtil for its removal step
                    // before the dialog closes.
                    checkCartProductsUtil.removeProductsFromClosedRestAndSendUpdateSignal();
                    dialog.dismiss();
                }

            });
            alertDialog.show();
        }

        private boolean isValid() {
            // Short-circuits at the first failing check, so only that field gets an error and
            // later fields are not checked.
            return validateName()
                    && validateLastName()
                    && validateEmail()
                    && validatePhone()
                    && validateStreet()
                    && validateStreetNo()
                    && validateCompany();
        }

        private boolean validateCompany() {
            // Choosing the individual option skips the company checks entirely.
            if (organization.getCheckedRadioButtonId() == R.id.individual) {
                return true;
            }
            // Stops at the first field for which Helper.checkFieldAndSetError returns false.
            if (Helper.checkFieldAndSetError(companyName) &&
                    Helper.checkFieldAndSetError(cui) &&
                    Helper.checkFieldAndSetError(regCom) &&
                    Helper.checkFieldAndSetError(bank) &&
                    Helper.checkFieldAndSetError(iban) &&
                    Helper.checkFieldAndSetError(headquarters)) {
                return true;
            } else {
                return false;
            }
        }

        private boolean validateName() {
            if (name.getText().length() < 1) {
                name.setError(name.getContext().getResources().getString(R.string.err_name));
                return false;
            }
            return true;
        }

        private boolean validateLastName() {
            if (lastName.getText().length() < 1) {
                lastName.setError(lastName.getContext().getResources().getString(R.string.err_last_name));
                return false;
            }
            return true;
        }

        private boolean validateEmail() {
            if(email.getText().toString().isEmpty()){
                email.setError(email.getContext().getResources().getString(R.string.err_email));
                return false;
            }else{
                if(Patterns.EMAIL_ADDRESS.matcher(email.getText().toString()).matches()){
                    return true;
                }else{
                    email.setError(email.getContext().getString(R.string.err_email_invalid));
                    return false;
                }
            }
        }

        private boolean validatePhone() {
            // Two levels of check. Empty text gives the missing-phone message; 1 to 9 characters,
            // e.g. "07123", gives the length message; 10 or more passes. Only the length is
            // checked, not the characters.
            if (phone.getText().length() < 1) {
                phone.setError(phone.getContext().getResources().getString(R.string.err_phone));
                return false;
            } else if (phone.getText().length() < 10) {
                phone.setError(phone.getContext().getResources().getString(R.string.err_phone_required_length));
                return false;
            }
            return true;
        }

        private boolean validateStreet() {
            if (street.getText().length() < 1) {
                street.setError(street.getContext().getResources().getString(R.string.err_street));
                return false;
            }
            return true;
        }

        private boolean validateStreetNo() {
            if (number.getText().length() < 1) {
                number.setError(number.getContext().getResources().getString(R.string.err_street_no));
                return false;
            }
            return true;
        }

        @Override
        public void onOrderError(ApiError apiError) {
            // Null errors are skipped, and only the invoice company code is handled, by marking
            // companyName. Other codes leave the form unchanged.
            for (com.solvebex.caserola.models.response.Error error : apiError.getErrors()) {
                if (error != null) {
                    switch (error.getCode()) {
                        case Constants.API_ERR_INVOICE_COMPANY:
                            companyName.setError("Lipseste numele companiei");
                            break;
                    }
                }
            }
        }
    }
}
