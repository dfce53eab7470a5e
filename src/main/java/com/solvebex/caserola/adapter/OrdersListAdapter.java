/*
 * Feeds an expandable list with orders: each group is the order at that index and its children are
 * that order's products, so counts and rows reflect the list as it is when the view asks. Each
 * view method reuses a recycled row when one is passed and keeps the row's holder in its tag. It
 * then binds text from the order or product. Group rows alternate two backgrounds by position, and
 * no child row can be selected.
 */
package com.solvebex.caserola.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvebex.caserola.R;
import com.solvebex.caserola.models.Order;
import com.solvebex.caserola.models.Product;
import com.solvebex.caserola.utils.Constants;
import com.solvebex.caserola.utils.ProductUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Order history: one group per order (date placed, state, total) whose children are the order's
 * products (name, quantity, line price). The list is the caller's, refilled in place before
 * notifyDataSetChanged.
 */
public class OrdersListAdapter extends BaseExpandableListAdapter {

    private List<Order> orders;
    /**
     * Day, month and year joined by dots, then hour on the 24-hour clock and minute. One formatter
     * is shared by every group row.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());

    public OrdersListAdapter(List<Order> orders) {
        this.orders = orders;
    }

    @Override
    public int getGroupCount() {
        return orders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An order whose product list is null counts as having no children instead of failing.
        List<Product> products = orders.get(groupPosition).getProducts();
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orders.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reads the product list without a null check; for an order with a null list
        // getChildrenCount reports 0, so the list has no child position to ask for.
        return orders.get(groupPosition).getProducts().get(childPosition);
    }

    /**
     * Order exposes no id, so rows are identified by position.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since every group's first child is 0; with hasStableIds
        // false the list does not tie these ids to items.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // False because both ids are positions and change whenever the caller refills the list.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A null convertView means a new row: inflate it and store its holder as the tag. A
        // recycled row already carries the holder set here.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_order_group, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        Order order = (Order) getGroup(groupPosition);
        // An order without a placed date shows an empty date instead of passing null to format.
        holder.date.setText(order.getDatePlaced() != null ? dateFormat.format(order.getDatePlaced()) : "");
        holder.state.setText(stateLabel(holder.state, order.getState()));
        // The formatted total is inserted into the total_with_value string resource.
        holder.total.setText(holder.total.getContext().getString(R.string.total_with_value,
                ProductUtils.priceRepresentation(order.getTotal())));
        // Groups 0, 1 and 2 get even_bg, odd_bg and even_bg.
        holder.wrapper.setBackgroundResource(groupPosition % 2 == 0 ? R.drawable.even_bg : R.drawable.odd_bg);
        return convertView;
    }

    /**
     * The known states are shown by name; any other state is shown as the server sent it.
     */
    private String stateLabel(TextView view, String state) {
        // The constant is on the left, so a null state compares as false; it then falls through
        // all three checks and comes back as null.
        if (Constants.PLACED.equals(state)) {
            return view.getContext().getString(R.string.history_state_placed);
        } else if (Constants.DELIVERED.equals(state)) {
            return view.getContext().getString(R.string.history_state_delivered);
        } else if (Constants.CANCELLED.equals(state)) {
            return view.getContext().getString(R.string.history_state_cancelled);
        }
        return state;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_order_product, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        Product product = (Product) getChild(groupPosition, childPosition);
        holder.name.setText(product.getName());
        holder.quantity.setText(holder.quantity.getContext().getString(R.string.history_quantity, product.getQuantity()));
        // Same line price rule as the cart: 4.0 x 2 gives 8.0 before it is put into history_price.
        holder.price.setText(holder.price.getContext().getString(R.string.history_price,
                ProductUtils.priceRepresentation(product.getPrice() * product.getQuantity())));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Product rows only display data; none can be selected.
        return false;
    }

    protected static class GroupViewHolder {

        @BindView(R.id.wrapper)
        View wrapper;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.state)
        TextView state;
        @BindView(R.id.total)
        TextView total;

        public GroupViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Filled the same way for product rows, from li_order_product.
     */
    protected static class ChildViewHolder {

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.quantity)
        TextView quantity;
        @BindView(R.id.price)
        TextView price;

        public ChildViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
