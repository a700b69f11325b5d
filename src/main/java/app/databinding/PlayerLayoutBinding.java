/*
 * Binds the layout LayoutIds.playerLayout, whose one required descendant, under ViewIds.player,
 * must be a PlayerView from the ExoPlayer UI library. inflate builds the layout and hands it to
 * bind, which wraps that view together with the ConstraintLayout root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import res.LayoutIds;
import res.ViewIds;

public final class PlayerLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final PlayerView player;

    private PlayerLayoutBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final PlayerView player) {
        this.rootView = rootView;
        this.player = player;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.playerLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = ViewIds.player;
            // GarratixPlayerBinding reads the same ViewIds.player id but expects a GarratixPlayer,
            // so each binding needs its own layout type under that id.
            PlayerView player = ViewBindings.findChildViewById(rootView, id);
            if (player == null) {
                break missingId;
            }

            return new PlayerLayoutBinding((ConstraintLayout) rootView, player);
        }
        // Reached only when the player lookup returns null; the message carries the resource name
        // of ViewIds.player.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
