/*
 * Feeds an expandable list in which each group is a kitchen and each child is one of its
 * restaurants. setSpecifics rebuilds the adapter's own kitchen list after sorting each restaurant
 * list with RestaurantListSort, and the count, item and id methods all read that list by position.
 * getGroupView and getChildView reuse recycled rows through holders kept in the view tag. They set
 * a kitchen icon and an alternating background, grey out restaurants that CheckIfRestIsOpenedUtil
 * reports as closed, and have Picasso load each cover image.
 */
package com.solvebex.caserola.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvebex.caserola.R;
import com.solvebex.caserola.models.Kitchen;
import com.solvebex.caserola.models.Restaurant;
import com.solvebex.caserola.utils.CheckIfRestIsOpenedUtil;
import com.solvebex.caserola.utils.Constants;
import com.solvebex.caserola.utils.RestaurantListSort;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpecificsAdapter extends BaseExpandableListAdapter {

    /**
     * Adapter-owned list that setSpecifics clears and refills in place; the field itself is never
     * reassigned.
     */
    private List<Kitchen> specifics;
    private CheckIfRestIsOpenedUtil checkIfRestIsOpenedUtil;
    /**
     * Greyscale filter built once in the constructor and shared by the image of every closed
     * restaurant.
     */
    private ColorMatrixColorFilter cf;
    private Context context;

    public SpecificsAdapter(Context context) {
        this.context = context;
        specifics = new ArrayList<>();
        if (checkIfRestIsOpenedUtil == null) {
            checkIfRestIsOpenedUtil = new CheckIfRestIsOpenedUtil();
        }
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 removes all colour, so filtered images show in grey.
        matrix.setSaturation(0);
        cf = new ColorMatrixColorFilter(matrix);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    /**
     * Each list returned by getRestaurants is sorted with Collections.sort, then passed to a new
     * Kitchen with the same id, name and description. A null argument throws at the loop after the
     * old contents are already cleared.
     */
    public void setSpecifics(List<Kitchen> specifics) {
        this.specifics.clear();

        final List<Kitchen> sortedSpecifics = new ArrayList<>();
        for (Kitchen spec : specifics) {
            Collections.sort(spec.getRestaurants(), new RestaurantListSort());
            sortedSpecifics.add(
                    new Kitchen(spec.getId(),
                            spec.getName(),
                            spec.getDescription(),
                            spec.getRestaurants()));
        }
        // Adding only after the loop means a sort that throws leaves the adapter empty rather than
        // half filled.
        this.specifics.addAll(sortedSpecifics);
    }

    @Override
    public int getGroupCount() {
        return specifics.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws for a groupPosition outside 0 to getGroupCount() minus 1.
        return specifics.get(groupPosition).getRestaurants().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return specifics.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return specifics.get(groupPosition).getRestaurants().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are kitchen ids and child ids are restaurant ids; hasStableIds returning true
        // relies on each item keeping the same id across refreshes.
        return specifics.get(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return specifics.get(groupPosition).getRestaurants().get(childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;

        // A row is inflated only when there is none to recycle; its holder is stored in the view
        // tag, so later reuse skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.specifics_elv_group_item, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        final Kitchen kitchen = (Kitchen)getGroup(groupPosition);
        setKitchenIcon(groupViewHolder.icon, kitchen);
        groupViewHolder.name.setText(kitchen.getName());
        groupViewHolder.description.setText(kitchen.getDescription());

        int background;
        // Alternates row backgrounds: position 0 gets even_bg, 1 gets odd_bg, 2 gets even_bg
        // again.
        if (groupPosition % 2 == 0) {//even
            background = R.drawable.even_bg;
        } else {//odd
            background = R.drawable.odd_bg;
        }

        groupViewHolder.wrapper.setBackgroundResource(background);
        // The plus icon shows its selected state while the group is expanded.
        groupViewHolder.moreBtn.setImageResource(isExpanded ? R.drawable.ic_plus_selected : R.drawable.ic_plus_default);

        return convertView;
    }

    private void setKitchenIcon(ImageView iconIV, Kitchen kitchen) {
        // A String switch compares with equals and throws NullPointerException for a null kitchen
        // name.
        switch (kitchen.getName()) {
            case Constants.K_ROMANIAN:
                iconIV.setImageResource(R.drawable.ic_ro);
                break;
            case Constants.K_MEDITARANEAN:
                iconIV.setImageResource(R.drawable.ic_med);
                break;
            // Same icon as K_MEDITARANEAN; this also matches the name when it ends in a space.
            case Constants.K_MEDITERANEAN_STAGE:
                iconIV.setImageResource(R.drawable.ic_med);
                break;
            case Constants.K_ASIAN:
                iconIV.setImageResource(R.drawable.ic_asia);
                break;
            case Constants.K_ARABIAN:
                iconIV.setImageResource(R.drawable.ic_arabesc);
                break;
            case Constants.K_FISH:
                iconIV.setImageResource(R.drawable.ic_pes);
                break;
            case Constants.K_INTERNATIONAL:
                iconIV.setImageResource(R.drawable.ic_int);
                break;
            case Constants.K_BIO_VEGGIE:
                iconIV.setImageResource(R.drawable.ic_bio_veggie);
                break;
            case Constants.K_BURGERS:
                iconIV.setImageResource(R.drawable.ic_burger);
                break;
            // Resource 0 clears the image, so a recycled row for an unmatched kitchen does not
            // keep the previous kitchen's icon.
            default:
                iconIV.setImageResource(0);
                break;
        }
        iconIV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.specifics_elv_child_item, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);

        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        final Restaurant restaurant = (Restaurant) getChild(groupPosition, childPosition);

        childViewHolder.name.setText(restaurant.getName());
        childViewHolder.description.setText(restaurant.getDescription());
        // Both branches set the filter and the background, because a recycled row may still show
        // the other state from the restaurant it last displayed.
        if (!checkIfRestIsOpenedUtil.isRestaurantOpened(restaurant)) {
            childViewHolder.image.setColorFilter(cf);
            childViewHolder.mainLl.setBackgroundColor(ContextCompat.getColor(context, R.color.textColorMedium));
        } else {
            childViewHolder.image.setColorFilter(null);
            childViewHolder.mainLl.setBackgroundColor(ContextCompat.getColor(context, R.color.specifics_restaurant_bg));
        }

        // The cover URL is the restaurant_cover_url format string filled with the restaurant slug;
        // Picasso loads it asynchronously into the reused image view.
        Picasso
                .with(parent.getContext())
                .load(parent.getContext().getResources().getString(R.string.restaurant_cover_url, restaurant.getSlug()))
                .into(childViewHolder.image);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every restaurant row can be clicked, closed ones included.
        return true;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return super.getCombinedChildId(groupId, childId);
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return super.getCombinedGroupId(groupId);
    }

    @Override
    public boolean isEmpty() {
        // Only kitchens are counted, so kitchens with no restaurants still make the adapter
        // non-empty.
        return specifics.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list check items one by one instead of assuming all are
        // enabled.
        return false;
    }

    /**
     * Holds a group row's views; ButterKnife.bind fills the annotated fields through
     * SpecificsAdapter$GroupViewHolder_ViewBinding.
     */
    protected static class GroupViewHolder {

        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.description)
        TextView description;
        @BindView(R.id.wrapper)
        View wrapper;
        @BindView(R.id.moreBtn)
        ImageView moreBtn;

        public GroupViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds a restaurant row's views; ButterKnife.bind fills them through
     * SpecificsAdapter$ChildViewHolder_ViewBinding.
     */
    protected static class ChildViewHolder {

        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.description)
        TextView description;
        @BindView(R.id.main_ll)
        LinearLayout mainLl;

        public ChildViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
