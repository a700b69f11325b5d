/*
 * Binds a layout of three frames, three radio buttons, a radio group, three recycler views and a
 * top bar to typed fields, so callers reach those views without their own lookups. A binding comes
 * either from inflate, which creates the view tree from the layout resource and hands it to bind,
 * or from bind called directly on an already inflated root. bind looks up every listed view and
 * throws before any binding is built if one is absent, so a returned binding always has all its
 * fields set. Of the three frames and three buttons, one of each is kept in a field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garratix.tv.utils.views.GarratixTvTopBarLayout;

public final class BrowseRadioBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Set from the view found under the third-frame ID.
     */
    @NonNull
    public final BrowseFrameLayout browseFrame;

    /**
     * Set from the view found under the third-button ID.
     */
    @NonNull
    public final AppCompatRadioButton radioButton;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final RecyclerView firstList;

    @NonNull
    public final RecyclerView secondList;

    @NonNull
    public final RecyclerView thirdList;

    @NonNull
    public final GarratixTvTopBarLayout topBar;

    /**
     * Stores the passed views by reference, so edits made through the fields act on the live view
     * tree; browseFrame and radioButton take the third of their three same-typed arguments.
     */
    private BrowseRadioBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull BrowseFrameLayout browseFrame,
            @NonNull BrowseFrameLayout browseFrame2,
            @NonNull BrowseFrameLayout browseFrame3,
            @NonNull AppCompatRadioButton radioButton,
            @NonNull AppCompatRadioButton radioButton2,
            @NonNull AppCompatRadioButton radioButton3,
            @NonNull RadioGroup radioGroup,
            @NonNull RecyclerView firstList,
            @NonNull RecyclerView secondList,
            @NonNull RecyclerView thirdList,
            @NonNull GarratixTvTopBarLayout topBar
    ) {
        this.rootView = rootView;
        this.browseFrame = browseFrame3;
        this.radioButton = radioButton3;
        this.radioGroup = radioGroup;
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
        this.topBar = topBar;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the same root given to bind, typed as ConstraintLayout because bind casts it.
        return rootView;
    }

    @NonNull
    public static BrowseRadioBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root stays detached and gets no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BrowseRadioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching is wanted, so the parent still supplies layout
        // params while addView below does the attach; parent must be non-null whenever
        // attachToParent is true, or addView throws NullPointerException.
        View root = inflater.inflate(res.LayoutIds.browseRadio, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }

        // Attaching happens before bind, so if bind throws, the root has already been added to the
        // parent.
        return bind(root);
    }

    @NonNull
    public static BrowseRadioBinding bind(@NonNull View rootView) {
        // findChildViewById searches the root's descendants. Each required view is checked in this
        // order, and the first one absent aborts bind with a NullPointerException naming its
        // resource.
        BrowseFrameLayout browseFrame = ViewBindings.findChildViewById(rootView, res.ViewIds.browseRadioFirstFrame);
        if (browseFrame == null) {
            // The message adds the full resource name from getResourceName, in package:type/entry
            // form, so the missing ID is readable in the log.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.browseRadioFirstFrame)));
        }

        BrowseFrameLayout browseFrame2 = ViewBindings.findChildViewById(rootView, res.ViewIds.browseRadioSecondFrame);
        if (browseFrame2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.browseRadioSecondFrame)));
        }

        BrowseFrameLayout browseFrame3 = ViewBindings.findChildViewById(rootView, res.ViewIds.browseRadioThirdFrame);
        if (browseFrame3 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.browseRadioThirdFrame)));
        }

        AppCompatRadioButton radioButton = ViewBindings.findChildViewById(rootView, res.ViewIds.browseRadioFirstButton);
        if (radioButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.browseRadioFirstButton)));
        }

        AppCompatRadioButton radioButton2 = ViewBindings.findChildViewById(rootView, res.ViewIds.browseRadioSecondButton);
        if (radioButton2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.browseRadioSecondButton)));
        }

        AppCompatRadioButton radioButton3 = ViewBindings.findChildViewById(rootView, res.ViewIds.browseRadioThirdButton);
        if (radioButton3 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.browseRadioThirdButton)));
        }

        RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, res.ViewIds.browseRadioGroup);
        if (radioGroup == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.browseRadioGroup)));
        }

        RecyclerView firstList = ViewBindings.findChildViewById(rootView, res.ViewIds.browseRadioFirstList);
        if (firstList == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.browseRadioFirstList)));
        }

        RecyclerView secondList = ViewBindings.findChildViewById(rootView, res.ViewIds.browseRadioSecondList);
        if (secondList == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.browseRadioSecondList)));
        }

        RecyclerView thirdList = ViewBindings.findChildViewById(rootView, res.ViewIds.browseRadioThirdList);
        if (thirdList == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.browseRadioThirdList)));
        }

        GarratixTvTopBarLayout topBar = ViewBindings.findChildViewById(rootView, res.ViewIds.topBarLayout);
        if (topBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.topBarLayout)));
        }

        // The cast throws ClassCastException if the root passed in is not a ConstraintLayout, for
        // example a root inflated from a different layout.
        return new BrowseRadioBinding(
            (ConstraintLayout) rootView,
            browseFrame,
            browseFrame2,
            browseFrame3,
            radioButton,
            radioButton2,
            radioButton3,
            radioGroup,
            firstList,
            secondList,
            thirdList,
            topBar
        );
    }
}
