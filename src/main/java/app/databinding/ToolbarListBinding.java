/*
 * Binds a layout with a title text, a back button, a top bar and a recycler view to typed fields.
 * inflate builds the tree from the toolbar list layout and passes it to bind, which can also bind
 * a tree inflated elsewhere. bind checks the four views in order and throws NullPointerException
 * for the first one absent, so a returned binding always has every field set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garratix.tv.utils.views.GarratixTvTopBarLayout;

public final class ToolbarListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageButton backButton;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final GarratixTvTopBarLayout topBar;

    @NonNull
    public final AppCompatTextView titleText;

    private ToolbarListBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView titleText,
            @NonNull AppCompatImageButton backButton,
            @NonNull GarratixTvTopBarLayout topBar,
            @NonNull RecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.recyclerView = recyclerView;
        this.topBar = topBar;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout root given to bind.
        return rootView;
    }

    @NonNull
    public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached; no parent supplies layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent supplies layout params while addView does the attach;
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(res.LayoutIds.toolbarList, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }

        // Attaching comes before bind, so if bind throws, the root has already been added to the
        // parent.
        return bind(root);
    }

    @NonNull
    public static ToolbarListBinding bind(@NonNull View rootView) {
        // Views are searched among the root's descendants; the message names the missing ID in
        // full via getResourceName.
        AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, res.ViewIds.toolbarListTitle);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.toolbarListTitle)));
        }

        AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, res.ViewIds.toolbarListBackButton);
        if (backButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.toolbarListBackButton)));
        }

        // Uses the topBar ID, as RadioListBinding does, rather than topBarLayout, so the layout's
        // top bar must carry that ID.
        GarratixTvTopBarLayout topBar = ViewBindings.findChildViewById(rootView, res.ViewIds.topBar);
        if (topBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.topBar)));
        }

        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, res.ViewIds.toolbarListRecycler);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.toolbarListRecycler)));
        }

        // Throws ClassCastException unless the root is a ConstraintLayout; arguments match the
        // constructor's order, with the title first.
        return new ToolbarListBinding((ConstraintLayout) rootView, titleText, backButton, topBar, recyclerView);
    }
}
