/*
 * Binds a playback-and-list screen that pairs a media PlayerView with a VerticalGridView list, two
 * FrameLayout containers, a loading ProgressBar and a title text under a ConstraintLayout root.
 * The inflate methods produce the tree from LayoutIds.playerList and route it through bind. bind
 * resolves six child IDs in order and throws with the resource name of the first one it cannot
 * find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import res.LayoutIds;
import res.ViewIds;

public final class PlayerListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the FrameLayout found under ViewIds.containerLayout.
   */
  @NonNull
  public final FrameLayout leftDrawer;

  /**
   * Holds the FrameLayout found under ViewIds.contentContainer.
   */
  @NonNull
  public final FrameLayout clockLayout;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final VerticalGridView gridList;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Unlike the other bindings here, every looked-up view is stored, each under a field name that
   * differs from its parameter name.
   */
  private PlayerListBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout primaryContainer, @NonNull FrameLayout secondaryContainer,
      @NonNull PlayerView playerView, @NonNull ProgressBar progressBar,
      @NonNull VerticalGridView gridList, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.leftDrawer = primaryContainer;
    this.clockLayout = secondaryContainer;
    this.playerView = playerView;
    this.progressLoading = progressBar;
    this.gridList = gridList;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached from parent and attaches afterwards if asked; with a true flag the parent
    // must be non-null.
    View root = inflater.inflate(LayoutIds.playerList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerListBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the exception below.
    int id;
    // id is reassigned before each lookup, so when a lookup returns null the break leaves the ID
    // that failed for the message below.
    missingId: {
      id = ViewIds.containerLayout;
      FrameLayout primaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (primaryContainer == null) {
        break missingId;
      }

      id = ViewIds.contentContainer;
      FrameLayout secondaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondaryContainer == null) {
        break missingId;
      }

      id = ViewIds.playerView;
      // The PlayerView must actually be that class; a different view type with this ID throws
      // ClassCastException on this assignment rather than breaking out.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = ViewIds.loadingProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.itemList;
      // Uses ViewIds.itemList, the same ID another binding expects to be a RecyclerView; here it
      // must be a VerticalGridView.
      VerticalGridView gridList = ViewBindings.findChildViewById(rootView, id);
      if (gridList == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws after all lookups succeed.
      return new PlayerListBinding((ConstraintLayout) rootView, primaryContainer, secondaryContainer,
          playerView, progressBar, gridList, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
