/*
 * Binds a layout with two image buttons and a top bar. inflate builds it from
 * LayoutIds.toolbarButtons and passes the root to bind, which requires all three descendants in
 * order and wraps them with the ConstraintLayout root. All three looked-up views are kept as
 * fields. A missing view makes bind throw NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garratix.tv.utils.views.GarratixTvTopBarLayout;

import res.LayoutIds;
import res.ViewIds;

public final class ToolbarButtonsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageButton firstButton;

    @NonNull
    public final AppCompatImageButton secondButton;

    @NonNull
    public final GarratixTvTopBarLayout topBar;

    /**
     * Both buttons have the same type, so swapping firstButton and secondButton at the call in
     * bind would compile and silently bind the wrong button.
     */
    private ToolbarButtonsBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final AppCompatImageButton firstButton,
            @NonNull final AppCompatImageButton secondButton,
            @NonNull final GarratixTvTopBarLayout topBar) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarButtonsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false so layout params come from the parent's
        // type; attaching happens by hand, and needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(LayoutIds.toolbarButtons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarButtonsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // Checked in this order: if both buttons are missing, the message names
            // ViewIds.firstButton. The search covers the root's descendants only.
            id = ViewIds.firstButton;
            AppCompatImageButton firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ViewIds.secondButton;
            AppCompatImageButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            // The same ViewIds.topBar id appears in HeaderBinding and MovieDetailsBinding, each
            // time typed as GarratixTvTopBarLayout.
            id = ViewIds.topBar;
            GarratixTvTopBarLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            // Reached only after all three lookups succeed; a root that is not a ConstraintLayout
            // throws ClassCastException here.
            return new ToolbarButtonsBinding((ConstraintLayout) rootView, firstButton, secondButton, topBar);
        }
        // getResourceName expands the failing id into its package:type/entry name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
