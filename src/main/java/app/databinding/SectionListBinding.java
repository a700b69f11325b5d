/*
 * Binds the section list layout. inflate builds it from LayoutIds.sectionList and passes the root
 * to bind, which finds the title, top bar, button, list and footer in a fixed order and takes the
 * root itself as the ConstraintLayout. The constructor keeps the root, title, top bar, list and
 * footer. The button must exist for bind to succeed but gets no field. The first missing view ends
 * bind with a NullPointerException naming its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garratix.tv.utils.views.GarratixTvButton;
import garratix.tv.utils.views.GarratixTvTopBarLayout;

import res.LayoutIds;
import res.ViewIds;

public final class SectionListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayoutCompat footer;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView labelTitle;

    @NonNull
    public final GarratixTvTopBarLayout topBar;

    /**
     * garratixTvButton and cnlLayout are accepted but not stored. cnlLayout is the same object as
     * rootView, so getRoot() already returns it.
     */
    private SectionListBinding(@NonNull final ConstraintLayout rootView,
            @NonNull final AppCompatTextView labelTitle,
            @NonNull final GarratixTvTopBarLayout topBar, @NonNull final GarratixTvButton garratixTvButton,
            @NonNull final ConstraintLayout cnlLayout,
            @NonNull final RecyclerView recyclerView,
            @NonNull final LinearLayoutCompat footer) {
        this.rootView = rootView;
        this.footer = footer;
        this.recyclerView = recyclerView;
        this.labelTitle = labelTitle;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SectionListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params built from a parent type and is returned
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SectionListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false so layout params match the parent's type,
        // then the view is added by hand. attachToParent true with a null parent throws
        // NullPointerException.
        View root = inflater.inflate(LayoutIds.sectionList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SectionListBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // The lookup ids differ from the field names: sectionTitle fills labelTitle and
            // sectionTopBar fills topBar. The order decides the reported id; for example, with
            // both the title and footer absent, the message names sectionTitle.
            id = ViewIds.sectionTitle;
            AppCompatTextView labelTitle = ViewBindings.findChildViewById(rootView, id);
            if (labelTitle == null) {
                break missingId;
            }

            id = ViewIds.sectionTopBar;
            GarratixTvTopBarLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            // Shares ViewIds.tvButton with MovieDetailsBinding; the view under it must be a
            // GarratixTvButton, or the assignment throws ClassCastException.
            id = ViewIds.tvButton;
            GarratixTvButton garratixTvButton = ViewBindings.findChildViewById(rootView, id);
            if (garratixTvButton == null) {
                break missingId;
            }

            // This casts the root rather than looking up a child. A root that is not a
            // ConstraintLayout throws ClassCastException here, before the list and footer are
            // checked.
            ConstraintLayout cnlLayout = (ConstraintLayout) rootView;

            id = ViewIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ViewIds.footer;
            LinearLayoutCompat footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            return new SectionListBinding((ConstraintLayout) rootView,labelTitle, topBar, garratixTvButton, cnlLayout, recyclerView, footer);
        }
        // id holds whichever lookup failed first and is turned into its package:type/entry
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
