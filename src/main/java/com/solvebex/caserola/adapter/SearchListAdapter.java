package com.solvebex.caserola.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvebex.caserola.R;
import com.solvebex.caserola.models.Product;
import com.solvebex.caserola.utils.RecyclerViewClickListener;

import java.util.List;

/**
 * RecyclerView adapter for search results
 */
public class SearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerViewClickListener {
  /**
   * The results list is held by reference, and positions index straight into it.
   */
  private List<Product> results;
  private ProductSelectedListener listener;

  public SearchListAdapter(List<Product> results, ProductSelectedListener listener) {
    this.results = results;
    this.listener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.autocomplete_search_item, parent, false);
    return new ViewHolder(view, this);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    ViewHolder holder = (ViewHolder) viewHolder;

    Product product = results.get(position);
    holder.text.setText(product.getName());
    // The restaurant name is set only when all its parts are present. Otherwise the text view
    // is cleared, so a recycled row does not keep the previous product's restaurant.
    if (holder.restaurant != null && product.getRestaurant() != null && product.getRestaurant().getName() != null) {
      holder.restaurant.setText(product.getRestaurant().getName());
    } else if (holder.restaurant != null) {
      holder.restaurant.setText("");
    }
    // Even positions get even_bg and odd positions get odd_bg.
    holder.wrapper.setBackgroundResource(position % 2 == 0 ? R.drawable.even_bg : R.drawable.odd_bg);
  }

  @Override
  public int getItemCount() {
    return results.size();
  }

  /**
   * The position comes from the holder at click time.
   */
  @Override
  public void onRecyclerViewClick(View view, int position) {
    listener.onProductSelected(results.get(position));
  }

  public interface ProductSelectedListener {
    void onProductSelected(Product product);
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.restaurant)
    TextView restaurant;
    @BindView(R.id.wrapper)
    View wrapper;

    private RecyclerViewClickListener listener;

    @OnClick(R.id.wrapper)
    void onItemClick(View v) {
      // This sends the holder's current adapter position, not the position it was bound at. A
      // row whose data is changing has none, and the tap is ignored.
      if (getAdapterPosition() != RecyclerView.NO_POSITION) {
        listener.onRecyclerViewClick(v, getAdapterPosition());
      }
    }

    /**
     * The listener is stored before binding, so clicks go to the adapter's onRecyclerViewClick.
     */
    public ViewHolder(View itemView, RecyclerViewClickListener listener) {
      super(itemView);
      this.listener = listener;
      ButterKnife.bind(this, itemView);
    }
  }
}
