/*
 * Gives typed access to the player view inside a player screen layout whose root is a
 * ConstraintLayout. bind needs only the playerView id; the passed view is used directly as both
 * the binding's root and its root layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garratix.tv.ui.activities.iptv_player.iptv_player.iptv_player_view.IPTVPlayer;

public final class PlayerScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IPTVPlayer playerView;

  private PlayerScreenBinding(@NonNull ConstraintLayout rootView, @NonNull IPTVPlayer playerView,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerScreenBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = res.ViewIds.playerView;
      IPTVPlayer playerView = ViewBindings.findChildViewById(view, id);
      if (playerView == null) {
        break missingId;
      }

      // This cast runs only after playerView is found, so a root of another type throws
      // ClassCastException rather than the missing-id error.
      ConstraintLayout rootLayout = (ConstraintLayout) view;

      return new PlayerScreenBinding((ConstraintLayout) view, playerView, rootLayout);
    }
    // Reached only when playerView is absent, so the message always names that id.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
