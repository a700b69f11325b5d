package viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CollectionsAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import d3.f_2;

import n2.j_2;

import uz.turontelecom.garratix.R;
import uz.turontelecom.garratix.core.client.models.collections.Movie;

public class CollectionViewHolder extends RecyclerView.ViewHolder {

  private ImageView posterView;
  private RequestManager requestManager;
  private TextView titleView;
  private TextView descriptionView;
  private ConstraintLayout containerView;
  private CollectionsAdapter.CollectionClickListener listener;

  public CollectionViewHolder(@NonNull View itemView,
      CollectionsAdapter.CollectionClickListener listener) {
    super(itemView);
    // The application context ties Glide requests to the app lifecycle, so an activity stopping
    // does not pause or cancel them.
    requestManager = Glide.with(itemView.getContext()
        .getApplicationContext());
    posterView = itemView.findViewById(R.id.collection_poster);
    titleView = itemView.findViewById(R.id.title_item_collection);
    descriptionView = itemView.findViewById(R.id.description_item_collection);
    containerView = itemView.findViewById(R.id.collection_item);
    this.listener = listener;
  }

  private void notifyItemClick(Object movie, View poster) {
    // With no listener set, clicks are ignored.
    if (listener != null) {
      listener.onCollectionClick(movie, poster);
    }
  }

  public void bind(Object movie) {
    // Any item that is not a collections Movie throws ClassCastException here.
    Movie mundoBaseMovie = (Movie) movie;
    requestManager.load(mundoBaseMovie.getPoster())
        .apply(
 new f_2().g(j_2.a)
            .Y(R.drawable.placeh_collections))
        .into(posterView);
    titleView.setText(mundoBaseMovie.getTitle());
    descriptionView.setText(mundoBaseMovie.getDescription());
    // The clicked container view is passed on as the second argument.
    containerView.setOnClickListener(o -> notifyItemClick(movie, o));
  }

}
