/*
 * Binds one movie row in a RecyclerView from a movieCollection Movie. The constructor looks up the
 * row's views and keeps a Glide request manager built on the application context. bind loads the
 * poster, toggles the "new" badge, renders the HTML title, shows or hides a quality label, and
 * writes the year followed by comma-joined country and genre titles. It then wires a row click
 * that reports the movie and the badge view to the listener. Objects that are not this Movie type
 * are ignored.
 */
package viewholders;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.MovieCollectionAdapter;
import app.prefs.PrefKeys;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Locale;

import uz.turontelecom.garratix.R;
import uz.turontelecom.garratix.core.client.models.movieCollection.Country;
import uz.turontelecom.garratix.core.client.models.movieCollection.Genre;
import uz.turontelecom.garratix.core.client.models.movieCollection.Movie;

public class MovieViewHolder extends RecyclerView.ViewHolder {

  private TextView descriptionView;
  private ImageView posterView;
  private ImageView newBadgeView;
  private RequestManager requestManager;
  private TextView titleView;
  private TextView yearView;
  private TextView qualityView;
  private MovieCollectionAdapter.MovieClickListener listener;
  private LinearLayout itemLayout;

  public MovieViewHolder(@NonNull View itemView, MovieCollectionAdapter.MovieClickListener listener,
      Context context) {
    super(itemView);
    this.listener = listener;
    posterView = itemView.findViewById(R.id.rowBaseVideoImageView);
    titleView = itemView.findViewById(R.id.rowBaseVideoTitle);
    yearView = itemView.findViewById(R.id.rowBaseVideoDate);
    newBadgeView = itemView.findViewById(R.id.rowBaseVideoNewImageView);
    TextView ratingImdb = itemView.findViewById(R.id.rowBaseVideoImdb);
    TextView ratingKinopoisk = itemView.findViewById(R.id.rowBaseVideoKinoPoisk);
    descriptionView = itemView.findViewById(R.id.rowBaseVideoDesc);
    itemLayout = itemView.findViewById(R.id.item);
    requestManager = Glide.with(context.getApplicationContext());
    qualityView = itemView.findViewById(R.id.rowBaseVideoQuality);
  }

  public void bind(Object object) {
    if (object instanceof Movie) {
      final Movie movie = (Movie) object;
      requestManager.load(movie.getPoster())
          .apply(
              new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                  .placeholder(R.drawable.placeh_poster))
          .into(posterView);
      // The badge view may be absent from the layout, so both branches check it for null before
      // changing visibility.
      if (movie.isNew() && newBadgeView != null) {
        newBadgeView.setVisibility(View.VISIBLE);
      } else {
        if (newBadgeView != null) {
          newBadgeView.setVisibility(View.GONE);
        }
      }
      // From API 24 on, fromHtml takes a flags argument; older releases use the single-argument
      // overload.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        titleView.setText(Html.fromHtml(movie.getTitle(), 0));
      } else {
        titleView.setText(Html.fromHtml(movie.getTitle()));
      }
      yearView.setText(String.valueOf(movie.getYear()));
      // A quality equal to the SD key, ignoring case, hides the label. The 3D key shows "3D". Any
      // other value has underscores turned into spaces and is upper-cased, so "full_hd" would show
      // as "FULL HD".
      if (!movie.getQuality().equalsIgnoreCase(PrefKeys.getSdKey())) {
        qualityView.setVisibility(View.VISIBLE);
        if (movie.getQuality().equalsIgnoreCase(PrefKeys.getThreeDKey())) {
          qualityView.setText("3D");
        } else {
          qualityView.setText(movie.getQuality().replace("_", " ").toUpperCase(Locale.ROOT));
        }
      } else {
        qualityView.setVisibility(View.GONE);
      }
      // Country titles, then genre titles, are appended with a comma after each one. A null list
      // is skipped. Countries [A] and genres [B, C] give "A,B,C,", which is trimmed to "A,B,C",
      // and with year 2020 the description becomes "2020,A,B,C". With no titles, it becomes
      // "2020,".
      String htmlString = "";
      if (movie.getCountries() != null) {

        for (int i = 0; i < movie.getCountries().size(); i++) {

          htmlString = htmlString.concat(((Country) movie.getCountries().get(i)).getTitle() + ",");
        }
      }
      if (movie.getGenres() != null) {

        for (int i = 0; i < movie.getGenres().size(); i++) {

          htmlString = htmlString.concat(((Genre) movie.getGenres().get(i)).getTitle() + ",");
        }
      }
      String filtered = trimTrailingComma(htmlString);
      descriptionView.setText(movie.getYear() + "," + filtered);
      // The listener is read when the row is tapped, not when it is bound. The badge view, not the
      // poster, is passed along with the movie.
      itemLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (MovieViewHolder.this.listener != null) {
            MovieViewHolder.this.listener.onItemSelected(movie, newBadgeView);
          }
        }
      });
    }
  }

  /**
   * Removes at most one trailing comma: "a,," becomes "a,". Null or empty input is returned
   * unchanged.
   */
  public String trimTrailingComma(String input) {
    if (input == null || input.length() <= 0) {
      return input;
    }
    if (input.charAt(input.length() - 1) == ',') {
      input = input.substring(0, input.length() - 1);
    }
    return input;
  }

}
