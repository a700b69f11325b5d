package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garratix.tv.ui.activities.movie_player.old.GarratixPlayer;

import res.LayoutIds;
import res.ViewIds;

/**
 * Binds the layout holding the GarratixPlayer view. bind fails if the player id is absent or the
 * root is not a ConstraintLayout.
 */
public final class GarratixPlayerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final GarratixPlayer player;

    private GarratixPlayerBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final GarratixPlayer player) {
        this.rootView = rootView;
        this.player = player;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GarratixPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GarratixPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned root is the layout's own. It is added to the parent
        // below only when asked.
        View root = inflater.inflate(LayoutIds.garratixPlayer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GarratixPlayerBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = ViewIds.player;
            // Same id that PlayerLayoutBinding looks up, but here the view must be a
            // GarratixPlayer. Another class under this id throws ClassCastException.
            GarratixPlayer player = ViewBindings.findChildViewById(rootView, id);
            if (player == null) {
                break missingId;
            }

            return new GarratixPlayerBinding((ConstraintLayout) rootView, player);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
