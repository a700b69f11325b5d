/*
 * Wraps the movie details layout. inflate builds it from LayoutIds.movieDetails and passes the
 * root to bind, which makes 31 required descendant lookups in a fixed order, treats the root
 * itself as scrollView, and passes all 33 views to the constructor. The constructor keeps the root
 * and 22 of those views; the rest matter only because bind fails when any of them is absent. A
 * missing view ends bind with a NullPointerException naming the first missing id in lookup order.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garratix.tv.utils.views.GarratixTvButton;
import garratix.tv.utils.views.GarratixTvRadioButton;
import garratix.tv.utils.views.GarratixTvTopBarLayout;

import res.LayoutIds;
import res.ViewIds;

public final class MovieDetailsBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final AppCompatButton actionButton;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final AppCompatImageView iconFirst;

    @NonNull
    public final AppCompatImageView iconSecond;

    @NonNull
    public final AppCompatImageView iconThird;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Holds the same object as rootView and getRoot(): bind takes the root itself for this field
     * rather than searching for a child.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final Group group;

    @NonNull
    public final RecyclerView listFirst;

    @NonNull
    public final RecyclerView listFourth;

    @NonNull
    public final RecyclerView listSecond;

    @NonNull
    public final RecyclerView listThird;

    @NonNull
    public final BrowseFrameLayout browseLayout;

    @NonNull
    public final GarratixTvButton tvButton;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final AppCompatTextView labelFirst;

    @NonNull
    public final AppCompatTextView labelSecond;

    @NonNull
    public final AppCompatTextView labelThird;

    @NonNull
    public final AppCompatTextView labelFourth;

    @NonNull
    public final GarratixTvTopBarLayout topBar;

    @NonNull
    public final GarratixTvRadioButton radioButton;

    /**
     * Of the 33 parameters, ten have no field: divider, cardFirst, cardSecond, spacerFirst through
     * spacerFifth, extraBar and extraLabel. They still have to exist, because bind aborts when any
     * of them is missing. The parameter order follows bind's lookup order, not the field order
     * below.
     */
    private MovieDetailsBinding(@NonNull final NestedScrollView rootView,
            @NonNull final View divider, @NonNull final AppCompatButton actionButton,
            @NonNull final FrameLayout container, @NonNull final AppCompatTextView title,
            @NonNull final GarratixTvRadioButton radioButton, @NonNull final CardView cardFirst,
            @NonNull final BrowseFrameLayout browseLayout, @NonNull final CardView cardSecond,
            @NonNull final View spacerFirst, @NonNull final GarratixTvButton tvButton,
            @NonNull final Guideline guideline, @NonNull final AppCompatImageView spacerSecond,
            @NonNull final AppCompatImageView spacerThird, @NonNull final AppCompatImageView iconFirst,
            @NonNull final AppCompatImageView iconSecond, @NonNull final AppCompatImageView iconThird,
            @NonNull final ConstraintLayout contentLayout, @NonNull final NestedScrollView scrollView,
            @NonNull final Group group, @NonNull final RecyclerView listFirst,
            @NonNull final RecyclerView listSecond, @NonNull final RecyclerView listThird,
            @NonNull final RecyclerView listFourth, @NonNull final View spacerFourth,
            @NonNull final View spacerFifth, @NonNull final LinearLayoutCompat extraBar,
            @NonNull final GarratixTvTopBarLayout topBar,
            @NonNull final AppCompatTextView labelFirst,
            @NonNull final AppCompatTextView labelSecond,
            @NonNull final AppCompatTextView labelThird,
            @NonNull final AppCompatTextView labelFourth,
            @NonNull final AppCompatTextView extraLabel) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.container = container;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
        this.group = group;
        this.listFirst = listFirst;
        this.listFourth = listFourth;
        this.listSecond = listSecond;
        this.listThird = listThird;
        this.browseLayout = browseLayout;
        this.tvButton = tvButton;
        this.guideline = guideline;
        this.title = title;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
        this.labelThird = labelThird;
        this.labelFourth = labelFourth;
        this.topBar = topBar;
        this.radioButton = radioButton;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static MovieDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no parent type to build layout params for the root, and
        // the root is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MovieDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false so layout params come from the parent's
        // type; the view is then added by hand. A null parent with attachToParent true throws
        // NullPointerException at addView.
        View root = inflater.inflate(LayoutIds.movieDetails, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The order of these lookups decides which id is reported. Example: if both title and
     * labelFourth are missing, the block exits at title, since title is checked first, and
     * labelFourth is never searched for. The search covers the root's descendants, not the root
     * itself.
     */
    @NonNull
    public static MovieDetailsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            id = ViewIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.actionButton;
            AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ViewIds.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The view under this id must be a GarratixTvRadioButton; a view of another class here
            // throws ClassCastException on assignment instead of the missing-view exception.
            id = ViewIds.radioButton;
            GarratixTvRadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
            if (radioButton == null) {
                break missingId;
            }

            id = ViewIds.cardFirst;
            CardView cardFirst = ViewBindings.findChildViewById(rootView, id);
            if (cardFirst == null) {
                break missingId;
            }

            id = ViewIds.browseLayout;
            BrowseFrameLayout browseLayout = ViewBindings.findChildViewById(rootView, id);
            if (browseLayout == null) {
                break missingId;
            }

            id = ViewIds.cardSecond;
            CardView cardSecond = ViewBindings.findChildViewById(rootView, id);
            if (cardSecond == null) {
                break missingId;
            }

            id = ViewIds.spacerFirst;
            View spacerFirst = ViewBindings.findChildViewById(rootView, id);
            if (spacerFirst == null) {
                break missingId;
            }

            // ViewIds.tvButton is also the id that SectionListBinding requires as a
            // GarratixTvButton.
            id = ViewIds.tvButton;
            GarratixTvButton tvButton = ViewBindings.findChildViewById(rootView, id);
            if (tvButton == null) {
                break missingId;
            }

            id = ViewIds.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = ViewIds.spacerSecond;
            AppCompatImageView spacerSecond = ViewBindings.findChildViewById(rootView, id);
            if (spacerSecond == null) {
                break missingId;
            }

            id = ViewIds.spacerThird;
            AppCompatImageView spacerThird = ViewBindings.findChildViewById(rootView, id);
            if (spacerThird == null) {
                break missingId;
            }

            id = ViewIds.iconFirst;
            AppCompatImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
            if (iconFirst == null) {
                break missingId;
            }

            id = ViewIds.iconSecond;
            AppCompatImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
            if (iconSecond == null) {
                break missingId;
            }

            id = ViewIds.iconThird;
            AppCompatImageView iconThird = ViewBindings.findChildViewById(rootView, id);
            if (iconThird == null) {
                break missingId;
            }

            id = ViewIds.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // This is a cast of the root, not a lookup. A root that is not a NestedScrollView
            // throws ClassCastException here, before the remaining lookups run, so a view missing
            // further down is never reported in that case.
            NestedScrollView scrollView = (NestedScrollView) rootView;

            id = ViewIds.group;
            Group group = ViewBindings.findChildViewById(rootView, id);
            if (group == null) {
                break missingId;
            }

            id = ViewIds.listFirst;
            RecyclerView listFirst = ViewBindings.findChildViewById(rootView, id);
            if (listFirst == null) {
                break missingId;
            }

            id = ViewIds.listSecond;
            RecyclerView listSecond = ViewBindings.findChildViewById(rootView, id);
            if (listSecond == null) {
                break missingId;
            }

            id = ViewIds.listThird;
            RecyclerView listThird = ViewBindings.findChildViewById(rootView, id);
            if (listThird == null) {
                break missingId;
            }

            id = ViewIds.listFourth;
            RecyclerView listFourth = ViewBindings.findChildViewById(rootView, id);
            if (listFourth == null) {
                break missingId;
            }

            id = ViewIds.spacerFourth;
            View spacerFourth = ViewBindings.findChildViewById(rootView, id);
            if (spacerFourth == null) {
                break missingId;
            }

            id = ViewIds.spacerFifth;
            View spacerFifth = ViewBindings.findChildViewById(rootView, id);
            if (spacerFifth == null) {
                break missingId;
            }

            id = ViewIds.extraBar;
            LinearLayoutCompat extraBar = ViewBindings.findChildViewById(rootView, id);
            if (extraBar == null) {
                break missingId;
            }

            // The same ViewIds.topBar id is looked up by HeaderBinding and ToolbarButtonsBinding,
            // each expecting a GarratixTvTopBarLayout.
            id = ViewIds.topBar;
            GarratixTvTopBarLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            // These four labels use ViewIds.labelFirst through labelFourth, which are separate ids
            // from the headerLabel ids that HeaderBinding reads.
            id = ViewIds.labelFirst;
            AppCompatTextView labelFirst = ViewBindings.findChildViewById(rootView, id);
            if (labelFirst == null) {
                break missingId;
            }

            id = ViewIds.labelSecond;
            AppCompatTextView labelSecond = ViewBindings.findChildViewById(rootView, id);
            if (labelSecond == null) {
                break missingId;
            }

            id = ViewIds.labelThird;
            AppCompatTextView labelThird = ViewBindings.findChildViewById(rootView, id);
            if (labelThird == null) {
                break missingId;
            }

            id = ViewIds.labelFourth;
            AppCompatTextView labelFourth = ViewBindings.findChildViewById(rootView, id);
            if (labelFourth == null) {
                break missingId;
            }

            // This is the last required lookup; control reaches the constructor call only when it
            // succeeds.
            id = ViewIds.extraLabel;
            AppCompatTextView extraLabel = ViewBindings.findChildViewById(rootView, id);
            if (extraLabel == null) {
                break missingId;
            }

            // The root is cast again for the first argument, so the same object is passed as both
            // rootView and scrollView. Many arguments share a type, so they must stay in the
            // constructor's parameter order; a swap would still compile and bind the wrong view.
            return new MovieDetailsBinding((NestedScrollView) rootView, divider, actionButton, container, title, radioButton, cardFirst, browseLayout, cardSecond, spacerFirst, tvButton, guideline, spacerSecond, spacerThird, iconFirst, iconSecond, iconThird, contentLayout, scrollView, group, listFirst, listSecond, listThird, listFourth, spacerFourth, spacerFifth, extraBar, topBar, labelFirst, labelSecond, labelThird, labelFourth, extraLabel);
        }
        // Reached only through a break, so id holds the first missing view's id, and
        // getResourceName turns it into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
