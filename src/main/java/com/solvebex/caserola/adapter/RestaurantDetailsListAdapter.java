/*
 * Shows one restaurant's menu as a single list in which each subsection header is followed by its
 * products. The constructor flattens the subsections into data, and getItemViewType picks the
 * header or product layout from the class of each entry. Product rows read their quantities from
 * the cart, both through redoList and through the checkItem call made on each bind. A tap on a
 * product runs the server, opening-hours and single-restaurant checks before the product goes into
 * the cart.
 */
package com.solvebex.caserola.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvebex.caserola.App;
import com.solvebex.caserola.R;
import com.solvebex.caserola.models.Product;
import com.solvebex.caserola.models.Restaurant;
import com.solvebex.caserola.models.Subsection;
import com.solvebex.caserola.utils.CheckIfRestIsOpenedUtil;
import com.solvebex.caserola.utils.ProductUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * RecyclerView adapter for restaurant details list
 */
public class RestaurantDetailsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * View-type codes returned by getItemViewType.
   */
  private final static int HEADER = 0;
  private final static int CHILD = 1;
  public Context context;
  private Restaurant restaurant;
  private List<Subsection> subsections;
  /**
   * Holds Subsection and Product objects in display order, so an index here is the adapter
   * position. For example, subsection A with two products and subsection B with one give [A, a1,
   * a2, B, b1], which is five rows.
   */
  private List<Object> data = new ArrayList<>();

  public RestaurantDetailsListAdapter(Context context, Restaurant restaurant, List<Subsection> subsections) {
    // A null list becomes an empty one, which leaves data empty and gives the adapter zero rows.
    if (subsections == null) {
      try {
        this.subsections = new ArrayList<>();
      } catch (NullPointerException e) {
        e.printStackTrace();
      }
    } else {
      this.subsections = subsections;
    }

    // Flatten subsections and their products into a single list
    for (Subsection subsection : this.subsections) {
      data.add(subsection);
      for (Product product : subsection.getProducts()) {
        data.add(product);
      }
    }
    this.context = context;
    this.restaurant = restaurant;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case HEADER: {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurant_details_section_header, parent, false);
        return new HeaderViewHolder(view);
      }
      case CHILD: {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.restaurant_details_product, parent, false);
        return new ProductViewHolder(context, view);
      }
    }
    return null;
  }

  /**
   * Syncs product quantities with the cart contents
   */
  public void redoList(){
    // Walks data with a parallel index so getItemViewType can pick out the products. When the cart
    // has no items map, every product's quantity drops to 0. Otherwise each product takes the
    // quantity of the same-id cart entry for this restaurant. Products with no such entry keep
    // their quantity, as do all products when the restaurant has no entry.
    int i = 0;
    for (Object object: data) {
      if(getItemViewType(i) == CHILD){
        if(App.getCart().getItems() == null){
          if(((Product)object).getQuantity() > 0){
            ((Product)object).setQuantity(0);
          }
        } else if(App.getCart().getItems().get(restaurant) != null){
          // Matching is by id, so a cart entry that is a separate Product instance with the same
          // id still counts.
          for (Product innerProduct : App.getCart().getItems().get(restaurant)) {
            if(((Product) object).getId() == innerProduct.getId()
                && ((Product) object).getQuantity() != innerProduct.getQuantity()){
              ((Product) object).setQuantity(innerProduct.getQuantity());
            }
          }
        }
      }
      i++;
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    switch (getItemViewType(position)) {
      case HEADER: {
        Subsection subsection = (Subsection) data.get(position);

        final HeaderViewHolder header = (HeaderViewHolder) viewHolder;
        header.name.setText(subsection.getName());
        // The subsection's own product count both picks the plural form and fills it in, so 1 uses
        // the singular form and 3 the plural.
        header.amount.setText(context.getResources().getQuantityString(R.plurals.items, subsection.getProducts().size(), subsection.getProducts().size()));
        break;
      }
      case CHILD: {
        Product product = (Product) data.get(position);
        App.getCart().checkItem(product);
        ProductViewHolder productViewHolder = (ProductViewHolder) viewHolder;

        productViewHolder.name.setText(product.getName());
        productViewHolder.price.setText(ProductUtils.priceRepresentation(product.getPrice()));
        productViewHolder.description.setText(product.getDescription());

        // Setting this restaurant here means a product added from this row has one when onClick
        // compares the restaurant ids of the cart's products.
        if(product.getRestaurant() == null){
        	product.setRestaurant(this.restaurant);
        }

        // Holders are recycled, so both fields are overwritten on each bind and onClick always
        // acts on the row now shown.
        productViewHolder.product = product;
        productViewHolder.restaurant = this.restaurant;
        // The parity count includes header rows: position 0 gets odd_bg and position 1 gets
        // even_bg.
        if (position % 2 == 0) {
          ((View) productViewHolder.name.getParent()).setBackgroundResource(R.drawable.odd_bg);
        } else {
          ((View) productViewHolder.name.getParent()).setBackgroundResource(R.drawable.even_bg);
        }

        // A quantity below 1 or an empty cart shows the plus icon with no count and forces the
        // quantity to 0. Otherwise the tray icon shows, with "x3" for a quantity of 3.
        if (product.getQuantity() < 1 || App.getCart().getItems().isEmpty()){
          product.setQuantity(0);
          productViewHolder.add.setImageResource(R.drawable.ic_plus_selected);
          productViewHolder.quantity.setText("");
        } else{
          productViewHolder.add.setImageResource(R.drawable.ic_tray_blue);
          productViewHolder.quantity.setText("x" + product.getQuantity());
        }

        break;
      }
    }
  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  @Override
  public int getItemViewType(int position) {
    // Any entry that is neither a Product nor a Subsection gets -1.
    if (data.get(position) instanceof Product) {
      return CHILD;
    } else if (data.get(position) instanceof Subsection) {
      return HEADER;
    } else {
      return -1;
    }
  }

  /**
   * ViewHolder for product
   */
  static class ProductViewHolder extends RecyclerView.ViewHolder {
    public Product product;
    public Restaurant restaurant;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.wrapper)
    View wrapper;
    @BindView(R.id.add)
    ImageView add;
    @BindView(R.id.quantity)
    TextView quantity;
    public Context context;
		public CheckIfRestIsOpenedUtil checkIfRestIsOpenedUtil;
		public AlertDialog alertDialog;
		/**
		 * Built once in the constructor from the multiple-restaurants layout, and shown when the
		 * cart already holds another restaurant's product.
		 */
		private AlertDialog multiRestAlertDialog;
		private LayoutInflater layoutInflater;
    private View alertView;
		private Button dismissAlertBtn;

    @OnClick(R.id.wrapper)
    void onClick(View v) {
      if(App.getInstance().isServerActive()) {
        if(checkIfRestIsOpenedUtil.isRestaurantOpened(restaurant)){
					// Ordering is allowed from 08:00 up to 21:29 local time. So 08:00 and 21:29
					// pass, while 07:59, 21:30 and 22:00 get the generic alert.
					Calendar cal = Calendar.getInstance();
					cal.setTime(new Date());
					int hourOfTheDay = cal.get(Calendar.HOUR_OF_DAY);
					int minutes = cal.get(Calendar.MINUTE);

					/*
					*
					* Check if the current time is within the order's settings
					* 08:00AM - 21:30PM
					*
					* */
					if((hourOfTheDay >= 8 && !(hourOfTheDay == 21 && minutes >= 30)) && hourOfTheDay < 22) {

						boolean differentRestaurant = false;

						// Stops at the first cart product whose restaurant id differs from this
						// row's restaurant. An empty cart leaves the flag false, so the product is
						// added.
						for(Product product : App.getCart().getProducts()) {
							if(product.getRestaurant().getId() != restaurant.getId()) {
								differentRestaurant = true;
								break;
							}
						}

						if(differentRestaurant) {
						  dismissAlertBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  multiRestAlertDialog.dismiss();
                }
              });
							multiRestAlertDialog.show();
						}else{
              App.getCart().addItem(restaurant, product);
            }
					}else{
						// This dialog is built fresh on each refused tap from the tapped view's
						// context, and the alertDialog field is left untouched.
						Context context = v.getContext();
						AlertDialog alertDialog = new AlertDialog.Builder(context)
								.setTitle(context.getString(R.string.alert_title))
								.setMessage(context.getString(R.string.alert_content))
								.setPositiveButton(R.string.ok, null)
								.create();
						alertDialog.show();
					}
				}else {
        	showOutOfScheduleAlert();
				}
      }
    }

    public ProductViewHolder(Context context, View itemView) {
      super(itemView);
      // Binding fills the annotated view fields and attaches onClick to the wrapper, so it must
      // run before anything reads those fields.
      ButterKnife.bind(this, itemView);
      this.context = context;
      if(checkIfRestIsOpenedUtil == null){
      	checkIfRestIsOpenedUtil = new CheckIfRestIsOpenedUtil();
			}

			layoutInflater = LayoutInflater.from(context);
			// Inflated without a parent because the view goes into the dialog, not into the row.
			alertView = layoutInflater.inflate(R.layout.multiple_restaurants_error_layout, null);
			dismissAlertBtn = alertView.findViewById(R.id.multi_rest_btn);
			multiRestAlertDialog = new AlertDialog.Builder(context).setView(alertView).create();
		}

		private void showOutOfScheduleAlert() {
			// Created on the first closed-restaurant tap and reused by later taps on the same
			// holder.
			if(alertDialog == null) {
			  alertDialog = new AlertDialog.Builder(context).create();
			  alertDialog.setTitle(context.getString(R.string.closed_restaurant));
			  alertDialog.setMessage(context.getString(R.string.closed_popup_description));
			  alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}

			alertDialog.show();
		}
  }

  /**
   * ViewHolder for subsection
   */
  class HeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.amount)
    TextView amount;

    public HeaderViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
