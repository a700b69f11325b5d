/*
 * Wraps the header layout's views. inflate builds the layout from LayoutIds.header and passes its
 * root to bind, which looks up eight required descendants in a fixed order and stores seven of
 * them with the root. bind throws NullPointerException naming the first missing id, so any
 * returned binding holds only non-null views. innerLayout must be present for bind to succeed but
 * gets no field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garratix.tv.utils.views.GarratixTvTopBarLayout;

import res.LayoutIds;
import res.ViewIds;

public final class HeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final AppCompatImageView imageFirst;

    @NonNull
    public final AppCompatImageView imageSecond;

    @NonNull
    public final AppCompatTextView labelFirst;

    @NonNull
    public final AppCompatTextView labelSecond;

    @NonNull
    public final AppCompatTextView labelThird;

    @NonNull
    public final GarratixTvTopBarLayout topBar;

    /**
     * Parameters follow bind's lookup order, not the field order. Several share a type, so a
     * swapped argument still compiles; keep bind's call aligned position by position.
     */
    private HeaderBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final AppCompatImageView imageFirst,
            @NonNull final AppCompatImageView imageSecond,
            @NonNull final ConstraintLayout innerLayout, @NonNull final FrameLayout frame,
            @NonNull final GarratixTvTopBarLayout topBar, @NonNull final AppCompatTextView labelFirst,
            @NonNull final AppCompatTextView labelSecond, @NonNull final AppCompatTextView labelThird) {
        this.rootView = rootView;
        this.frame = frame;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
        this.labelThird = labelThird;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no parent type to build layout params for the root, and
        // the root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false so the inflater can still build layout
        // params from the parent's type; attaching is then done by hand. attachToParent true with
        // a null parent throws NullPointerException at addView.
        View root = inflater.inflate(LayoutIds.header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups search below rootView, not rootView itself, in the order written here. Example: with
     * imageFirst present and imageSecond absent, the block exits holding ViewIds.imageSecond, and
     * that name goes into the message.
     */
    @NonNull
    public static HeaderBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = ViewIds.imageFirst;
            AppCompatImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
            if (imageFirst == null) {
                break missingId;
            }

            id = ViewIds.imageSecond;
            AppCompatImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
            if (imageSecond == null) {
                break missingId;
            }

            id = ViewIds.innerLayout;
            ConstraintLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
            if (innerLayout == null) {
                break missingId;
            }

            id = ViewIds.frame;
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            id = ViewIds.topBar;
            GarratixTvTopBarLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = ViewIds.headerLabelFirst;
            AppCompatTextView labelFirst = ViewBindings.findChildViewById(rootView, id);
            if (labelFirst == null) {
                break missingId;
            }

            id = ViewIds.headerLabelSecond;
            AppCompatTextView labelSecond = ViewBindings.findChildViewById(rootView, id);
            if (labelSecond == null) {
                break missingId;
            }

            id = ViewIds.headerLabelThird;
            AppCompatTextView labelThird = ViewBindings.findChildViewById(rootView, id);
            if (labelThird == null) {
                break missingId;
            }

            // Runs only after every lookup succeeds; a root that is not a ConstraintLayout throws
            // ClassCastException here.
            return new HeaderBinding((ConstraintLayout) rootView, imageFirst, imageSecond,
                    innerLayout, frame, topBar, labelFirst, labelSecond, labelThird);
        }
        // getResourceName yields the package:type/entry form, so the message names the layout id
        // rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
