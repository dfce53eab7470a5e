/*
 * Shows the cart as one flat list: every product of every restaurant in the shared map becomes one
 * row, in the order the map and its sets iterate. getItemCount and onBindViewHolder both rebuild
 * that list from the map on each call. A remove click passes the product to the app cart, and the
 * rows change only when the adapter is told to refresh.
 */
package com.solvebex.caserola.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.models.Product;
import com.solvebex.caserola.models.Restaurant;
import com.solvebex.caserola.utils.ProductUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cart rows: one per product, with its quantity, line price and a remove control. The rows are
 * read from the live cart map on every refresh.
 */
public class CartPopupAdapter extends RecyclerView.Adapter<CartPopupAdapter.ViewHolder> {
    /**
     * Stored as given, not copied, so any change made to this map elsewhere shows up on the next
     * count or bind.
     */
    private Map<Restaurant, Set<Product>> items;

    public CartPopupAdapter(Map<Restaurant, Set<Product>> items) {
        this.items = items;
    }

    /**
     * Walks every restaurant's set on each call; an empty map gives an empty list and so no rows.
     */
    private List<Product> products() {
        List<Product> products = new ArrayList<>();
        for (Set<Product> set : items.values()) {
            products.addAll(set);
        }
        return products;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.li_cart_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position must be below the count taken from the same map; if the map shrinks before a
        // refresh, this get can go out of range.
        final Product product = products().get(position);
        holder.name.setText(product.getName());
        holder.quantity.setText("x" + product.getQuantity());
        // Line price is unit price times quantity: 12.5 x 3 gives 37.5 before formatting.
        holder.price.setText(ProductUtils.priceRepresentation(product.getPrice() * product.getQuantity()));
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only tells the cart to drop the product; this adapter does not refresh itself
                // here.
                App.getCart().removeItem(product);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products().size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView quantity;
        TextView price;
        View remove;

        ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            quantity = view.findViewById(R.id.quantity);
            price = view.findViewById(R.id.price);
            remove = view.findViewById(R.id.remove);
        }
    }
}
