/*
 * Binds a LinearLayoutCompat root holding a recycler view and a top bar, so callers reach both as
 * typed fields. inflate creates the root from the list layout and passes it to bind; bind throws
 * NullPointerException for whichever view is absent first.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garratix.tv.utils.views.GarratixTvTopBarLayout;

public final class ListToolbarBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final GarratixTvTopBarLayout topBar;

    private ListToolbarBinding(
            @NonNull LinearLayoutCompat rootView,
            @NonNull RecyclerView recyclerView,
            @NonNull GarratixTvTopBarLayout topBar
    ) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.topBar = topBar;
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        // Returns the LinearLayoutCompat root given to bind.
        return rootView;
    }

    @NonNull
    public static ListToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: no parent and no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false keeps its layout params; addView does the
        // attaching, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(res.LayoutIds.listToolbar, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static ListToolbarBinding bind(@NonNull View rootView) {
        // The recycler view is checked first, so it is named in the message when both views are
        // absent.
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, res.ViewIds.listToolbarRecycler);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.listToolbarRecycler)));
        }

        GarratixTvTopBarLayout topBar = ViewBindings.findChildViewById(rootView, res.ViewIds.topBarLayout);
        if (topBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.topBarLayout)));
        }

        // The root must be a LinearLayoutCompat here, not a ConstraintLayout, or the cast throws
        // ClassCastException.
        return new ListToolbarBinding((LinearLayoutCompat) rootView, recyclerView, topBar);
    }
}
