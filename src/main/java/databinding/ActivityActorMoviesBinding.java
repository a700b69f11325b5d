/*
 * Gives the actor-movies screen typed access to its top bar and its two lists, rvRoles and
 * rvMovies, under a ConstraintLayout root. A caller either inflates the layout with one of the
 * inflate overloads or passes an existing root to bind. Both ways end in bind, which finds topBar,
 * rvRoles and rvMovies in that order and stops at the first one it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import garratix.tv.utils.views.GarratixTvTopBarLayout;

import uz.turontelecom.garratix.R;

/** Holds typed references to the views of activity_actor_movies (what the build would generate from the layout). */
public final class ActivityActorMoviesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GarratixTvTopBarLayout topBar;

  @NonNull
  public final RecyclerView rvRoles;

  @NonNull
  public final RecyclerView rvMovies;

  /**
   * Only bind calls this, after all three lookups have succeeded.
   */
  private ActivityActorMoviesBinding(@NonNull ConstraintLayout rootView, @NonNull GarratixTvTopBarLayout topBar, @NonNull RecyclerView rvRoles, @NonNull RecyclerView rvMovies) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.rvRoles = rvRoles;
    this.rvMovies = rvMovies;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActorMoviesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActorMoviesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is attached below, and only when
    // attachToParent asks for it.
    View root = inflater.inflate(R.layout.activity_actor_movies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActorMoviesBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being tried, so a break leaves it pointing at the missing view.
    missingId: {
      id = R.id.topBar;
      GarratixTvTopBarLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.rvRoles;
      RecyclerView rvRoles = ViewBindings.findChildViewById(rootView, id);
      if (rvRoles == null) {
        break missingId;
      }

      id = R.id.rvMovies;
      RecyclerView rvMovies = ViewBindings.findChildViewById(rootView, id);
      if (rvMovies == null) {
        break missingId;
      }

      // bind throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityActorMoviesBinding((ConstraintLayout) rootView, topBar, rvRoles, rvMovies);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
