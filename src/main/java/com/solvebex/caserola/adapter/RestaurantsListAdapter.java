/*
 * Lists restaurants in sorted order and reports which one the user taps. setRestaurants sorts the
 * given list with RestaurantListSort and copies it into the adapter's own list. Each bound row
 * shows the restaurant's name, excerpt, description, rating, review count and logo. A restaurant
 * reported closed is drawn with grey text, a greyscale logo and the closed variants of its rating
 * and review views. A tap passes the row's restaurant id to the RestaurantSelectedListener.
 */
package com.solvebex.caserola.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvebex.caserola.R;
import com.solvebex.caserola.listener.RestaurantSelectedListener;
import com.solvebex.caserola.models.Restaurant;
import com.solvebex.caserola.utils.CheckIfRestIsOpenedUtil;
import com.solvebex.caserola.utils.RestaurantListSort;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter for restaurants list
 */
public class RestaurantsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<Restaurant> restaurants = new ArrayList<>();
	private Context context;
	private RestaurantSelectedListener listener;
	/**
	 * One filter is shared by all rows. Its saturation of 0 removes all color, which is how closed
	 * restaurants' logos show in greyscale.
	 */
	private ColorMatrixColorFilter cf;
	private CheckIfRestIsOpenedUtil checkIfRestIsOpenedUtil;

	public RestaurantsListAdapter(Context context, RestaurantSelectedListener listener) {
		this.context = context;
		this.listener = listener;
		if(checkIfRestIsOpenedUtil == null){
			checkIfRestIsOpenedUtil = new CheckIfRestIsOpenedUtil();
		}

		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);

		cf = new ColorMatrixColorFilter(matrix);
	}

	/**
	 * Sets restaurants list
	 */
	public void setRestaurants(List<Restaurant> restaurants) {
		this.restaurants.clear();
		// The caller's own list is sorted in place before it is copied, so the caller sees the new
		// order too.
		Collections.sort(restaurants, new RestaurantListSort());
		this.restaurants.addAll(restaurants);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolderClass(LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurants_list_view_item, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		ViewHolderClass holder = (ViewHolderClass) viewHolder;

		Restaurant restaurant = getItem(position);
		holder.name.setText(restaurant.getName());
		holder.excerpt.setText(restaurant.getExcerpt());
		holder.ratingBar.setRating(restaurant.getRating());
		holder.ratingBarClosed.setRating(restaurant.getRating());
		holder.longDescription.setText(restaurant.getDescription());
		holder.review.setText(holder.review.getContext().getResources().getQuantityString(R.plurals.reviews, restaurant.getNumRatings(), restaurant.getNumRatings()));
		holder.reviewClosed.setText(holder.reviewClosed.getContext().getResources().getQuantityString(R.plurals.reviews, restaurant.getNumRatings(), restaurant.getNumRatings()));

		holder.restaurant = restaurant;

		// Every view changed in one branch is reset in the other, because holders are reused
		// across open and closed restaurants. For example, without clearing the filter, an open
		// restaurant could keep a grey logo.
		if(!checkIfRestIsOpenedUtil.isRestaurantOpened(restaurant)){
			holder.name.setTextColor(ContextCompat.getColor(context, R.color.textColorMedium));
			holder.restaurantLogo.setColorFilter(cf);
			holder.ratingBar.setVisibility(View.GONE);
			holder.ratingBarClosed.setVisibility(View.VISIBLE);
			holder.review.setVisibility(View.GONE);
			holder.reviewClosed.setVisibility(View.VISIBLE);
		} else {
			holder.name.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
			holder.ratingBar.setVisibility(View.VISIBLE);
			holder.ratingBarClosed.setVisibility(View.GONE);
			holder.review.setVisibility(View.VISIBLE);
			holder.reviewClosed.setVisibility(View.GONE);
			holder.restaurantLogo.setColorFilter(null);
		}

		// The logo URL is the restaurant_image_url string formatted with the restaurant's slug.
		// The default logo shows until the image loads, and fit with centerInside scales the image
		// to sit within the view.
		Picasso.with(holder.restaurantLogo.getContext())
				.load(holder.restaurantLogo.getContext().getString(R.string.restaurant_image_url, restaurant.getSlug()))
				.placeholder(R.drawable.default_logo)
				.fit()
				.centerInside()
				.into(holder.restaurantLogo);
		// Here even positions get even_bg, the reverse of the details list, and the background is
		// set on the name view's grandparent.
		if (position % 2 == 0) {
			((View) holder.name.getParent().getParent()).setBackgroundResource(R.drawable.even_bg);
		} else {
			((View) holder.name.getParent().getParent()).setBackgroundResource(R.drawable.odd_bg);
		}
	}

	public Restaurant getItem(int position) {
		return restaurants.get(position);
	}

	@Override
	public long getItemId(int i) {
		return getItem(i).getId();
	}

	@Override
	public int getItemCount() {
		return restaurants.size();
	}

	protected class ViewHolderClass extends RecyclerView.ViewHolder {
		@BindView(R.id.shortDescription)
		TextView excerpt;
		@BindView(R.id.longDescription)
		TextView longDescription;
		@BindView(R.id.name)
		TextView name;
		@BindView(R.id.restaurantLogo)
		ImageView restaurantLogo;
		@BindView(R.id.rating)
		RatingBar ratingBar;
		@BindView(R.id.rating_closed)
		RatingBar ratingBarClosed;
		@BindView(R.id.reviews)
		TextView review;
		@BindView(R.id.reviews_closed)
		TextView reviewClosed;
		public Restaurant restaurant;

		@OnClick(R.id.wrapper)
		void onClick() {
			// Uses the restaurant stored by the last bind, so the id sent is that of the row
			// currently shown.
			listener.onRestaurantSelected(restaurant.getId());
		}

		public ViewHolderClass(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
