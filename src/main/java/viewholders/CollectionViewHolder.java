/*
 * Binds one collection item in a RecyclerView. The constructor looks up the poster, title,
 * description and container views and keeps a Glide request manager. bind fills those views from a
 * collections Movie. Tapping the container forwards the bound item and the tapped view to the
 * adapter's click listener, if one was given.
 */
package viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import collectionadapters.CollectionsAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import uz.turontelecom.garratix.R;
import uz.turontelecom.garratix.core.client.models.collections.Movie;

public class CollectionViewHolder extends RecyclerView.ViewHolder {

  private ImageView posterView;
  private RequestManager requestManager;
  private TextView titleView;
  private TextView descriptionView;
  private ConstraintLayout containerView;
  private CollectionsAdapter.ItemClickListener listener;

  public CollectionViewHolder(@NonNull View itemView,
      CollectionsAdapter.ItemClickListener listener) {
    super(itemView);
    // Glide is tied to the application context rather than the item's own context, so its requests
    // follow the application lifecycle.
    requestManager = Glide.with(itemView.getContext()
        .getApplicationContext());
    posterView = itemView.findViewById(R.id.collection_poster);
    titleView = itemView.findViewById(R.id.title_item_collection);
    descriptionView = itemView.findViewById(R.id.description_item_collection);
    containerView = itemView.findViewById(R.id.collection_item);
    this.listener = listener;
  }

  /**
   * The listener may be null, and in that case a tap does nothing.
   */
  private void notifyItemClick(Object movie, View poster) {
    if (listener != null) {
      listener.onItemClick(movie, poster);
    }
  }

  public void bind(Object movie) {
    // The cast throws ClassCastException if the adapter passes anything other than a collections
    // Movie.
    Movie mundoBaseMovie = (Movie) movie;
    // The poster is cached on disk with every strategy, and a collection placeholder shows until
    // the image loads.
    requestManager.load(mundoBaseMovie.getPoster())
        .apply(
 new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.placeh_collections))
        .into(posterView);
    titleView.setText(mundoBaseMovie.getTitle());
    descriptionView.setText(mundoBaseMovie.getDescription());
    // The original bound object and the tapped container view are handed to the listener.
    containerView.setOnClickListener(o -> notifyItemClick(movie, o));
  }

}
