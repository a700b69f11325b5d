/*
 * Binds a form with a title, an action button, a text input, an options layout, an on-screen
 * keyboard view and a top bar to typed fields. inflate builds the tree from the keyboard form
 * layout and hands it to bind, which can also run on a tree inflated elsewhere. bind resolves each
 * view among the root's descendants in a fixed order and throws NullPointerException for the first
 * one absent, so a returned binding always has every field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garratix.tv.utils.views.GarratixTvButton;
import garratix.tv.utils.views.GarratixTvTopBarLayout;
import garratix.tv.utils.views.KeyboardView;

import com.google.android.material.textfield.TextInputEditText;

public final class KeyboardFormBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final GarratixTvButton actionButton;

    @NonNull
    public final TextInputEditText inputField;

    @NonNull
    public final KeyboardView keyboard;

    @NonNull
    public final GarratixTvTopBarLayout topBar;

    @NonNull
    public final AppCompatTextView titleText;

    private KeyboardFormBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView titleText,
            @NonNull GarratixTvButton actionButton,
            @NonNull TextInputEditText inputField,
            @NonNull LinearLayoutCompat optionsLayout,
            @NonNull ConstraintLayout topLayout,
            @NonNull KeyboardView keyboard,
            @NonNull GarratixTvTopBarLayout topBar
    ) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.inputField = inputField;
        this.keyboard = keyboard;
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
    public static KeyboardFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is detached and gets no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KeyboardFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent serves only for layout params; with attachToParent
        // true, the root is added below, which requires a non-null parent.
        View root = inflater.inflate(res.LayoutIds.keyboardForm, parent, false);

        if (attachToParent) {
            parent.addView(root);
        }

        // The root joins the parent before bind runs, so a failed bind leaves it attached.
        return bind(root);
    }

    @NonNull
    public static KeyboardFormBinding bind(@NonNull View rootView) {
        // Error messages use getResourceName, which gives the full package:type/entry name of the
        // missing ID.
        AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, res.ViewIds.keyboardFormTitle);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.keyboardFormTitle)));
        }

        GarratixTvButton actionButton = ViewBindings.findChildViewById(rootView, res.ViewIds.keyboardFormActionButton);
        if (actionButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.keyboardFormActionButton)));
        }

        TextInputEditText inputField = ViewBindings.findChildViewById(rootView, res.ViewIds.keyboardFormInput);
        if (inputField == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.keyboardFormInput)));
        }

        LinearLayoutCompat optionsLayout = ViewBindings.findChildViewById(rootView, res.ViewIds.keyboardFormOptions);
        if (optionsLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.keyboardFormOptions)));
        }

        // The root itself serves as topLayout rather than a looked-up child, so this step cannot
        // fail through absence; a root that is not a ConstraintLayout throws ClassCastException
        // here, before the keyboard and top bar are checked.
        ConstraintLayout topLayout = (ConstraintLayout) rootView;

        KeyboardView keyboard = ViewBindings.findChildViewById(rootView, res.ViewIds.keyboardView);
        if (keyboard == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.keyboardView)));
        }

        // The top bar ID is the same topBarLayout ID used by other bindings in this package, so
        // any layout bound here must contain a descendant with it.
        GarratixTvTopBarLayout topBar = ViewBindings.findChildViewById(rootView, res.ViewIds.topBarLayout);
        if (topBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.topBarLayout)));
        }

        // Returns views by reference; changes made through the fields, such as text typed into
        // inputField, act on the live tree.
        return new KeyboardFormBinding(
            (ConstraintLayout) rootView,
            titleText,
            actionButton,
            inputField,
            optionsLayout,
            topLayout,
            keyboard,
            topBar
        );
    }
}
