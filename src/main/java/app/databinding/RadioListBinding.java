/*
 * Binds a layout of two radio buttons, a center drawable button, a plain button, a recycler view,
 * an options layout and a top bar to typed fields. inflate builds the tree from the radio list
 * layout and passes it to bind, which can also bind a tree inflated elsewhere. bind resolves the
 * seven views among the root's descendants in a fixed order and throws NullPointerException for
 * the first one absent, so every field of a returned binding is set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garratix.tv.utils.views.GarratixCenterDrawableButton;
import garratix.tv.utils.views.GarratixTvButton;
import garratix.tv.utils.views.GarratixTvRadioButton;
import garratix.tv.utils.views.GarratixTvTopBarLayout;

public final class RadioListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final GarratixTvButton button;

    @NonNull
    public final GarratixCenterDrawableButton centerButton;

    @NonNull
    public final GarratixTvRadioButton firstRadio;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final GarratixTvRadioButton secondRadio;

    @NonNull
    public final LinearLayoutCompat optionsLayout;

    @NonNull
    public final GarratixTvTopBarLayout topBar;

    /**
     * Parameters follow bind's lookup order, not the field order. Swapping two arguments of the
     * same type, such as the two radio buttons, would still compile but would bind the wrong views
     * to firstRadio and secondRadio.
     */
    private RadioListBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull GarratixTvRadioButton firstRadio,
            @NonNull GarratixCenterDrawableButton centerButton,
            @NonNull GarratixTvRadioButton secondRadio,
            @NonNull GarratixTvTopBarLayout topBar,
            @NonNull GarratixTvButton button,
            @NonNull RecyclerView recyclerView,
            @NonNull LinearLayoutCompat optionsLayout
    ) {
        this.rootView = rootView;
        this.button = button;
        this.centerButton = centerButton;
        this.firstRadio = firstRadio;
        this.recyclerView = recyclerView;
        this.secondRadio = secondRadio;
        this.optionsLayout = optionsLayout;
        this.topBar = topBar;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout root given to bind.
        return rootView;
    }

    @NonNull
    public static RadioListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent to supply layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RadioListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so parent only shapes layout params; attachToParent true needs
        // a non-null parent for addView.
        View root = inflater.inflate(res.LayoutIds.radioList, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }

        // The root joins the parent before bind runs, so a failed bind leaves it attached.
        return bind(root);
    }

    @NonNull
    public static RadioListBinding bind(@NonNull View rootView) {
        // The exception message includes the full resource name from getResourceName, in
        // package:type/entry form.
        GarratixTvRadioButton firstRadio = ViewBindings.findChildViewById(rootView, res.ViewIds.radioListFirstRadio);
        if (firstRadio == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.radioListFirstRadio)));
        }

        GarratixCenterDrawableButton centerButton = ViewBindings.findChildViewById(rootView, res.ViewIds.radioListCenterButton);
        if (centerButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.radioListCenterButton)));
        }

        GarratixTvRadioButton secondRadio = ViewBindings.findChildViewById(rootView, res.ViewIds.radioListSecondRadio);
        if (secondRadio == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.radioListSecondRadio)));
        }

        // This top bar is found by the topBar ID, not the topBarLayout ID that some other bindings
        // here use, so the layout must give its top bar that ID.
        GarratixTvTopBarLayout topBar = ViewBindings.findChildViewById(rootView, res.ViewIds.topBar);
        if (topBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.topBar)));
        }

        GarratixTvButton button = ViewBindings.findChildViewById(rootView, res.ViewIds.radioListButton);
        if (button == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.radioListButton)));
        }

        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, res.ViewIds.radioListRecycler);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.radioListRecycler)));
        }

        LinearLayoutCompat optionsLayout = ViewBindings.findChildViewById(rootView, res.ViewIds.radioListOptions);
        if (optionsLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.radioListOptions)));
        }

        // Throws ClassCastException if the root is not a ConstraintLayout; the fields keep the
        // same view instances found above.
        return new RadioListBinding((ConstraintLayout) rootView, firstRadio, centerButton, secondRadio, topBar, button, recyclerView, optionsLayout);
    }
}
