/*
 * Gives typed access to a text view, a button and an image view inside a ConstraintLayout root,
 * found by bind on an already inflated view. bind also requires an options layout and a top bar to
 * be present, and it throws NullPointerException naming the first absent view, so a returned
 * binding always refers to live views.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garratix.tv.utils.views.GarratixTvImageView;
import garratix.tv.utils.views.GarratixTvTopBarLayout;

public final class ButtonImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton button;

    @NonNull
    public final GarratixTvImageView imageView;

    @NonNull
    public final TextView textView;

    private ButtonImageBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView textView,
            @NonNull AppCompatButton button,
            @NonNull GarratixTvImageView imageView,
            @NonNull LinearLayoutCompat optionsLayout,
            @NonNull GarratixTvTopBarLayout topBar
    ) {
        this.rootView = rootView;
        this.button = button;
        this.imageView = imageView;
        this.textView = textView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the root given to bind.
        return rootView;
    }

    @NonNull
    public static ButtonImageBinding bind(@NonNull View rootView) {
        // Lookups run in this order, so when several views are absent only the first, starting
        // with the text view, is named in the exception.
        TextView textView = ViewBindings.findChildViewById(rootView, res.ViewIds.buttonImageText);
        if (textView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.buttonImageText)));
        }

        AppCompatButton button = ViewBindings.findChildViewById(rootView, res.ViewIds.buttonImageButton);
        if (button == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.buttonImageButton)));
        }

        GarratixTvImageView imageView = ViewBindings.findChildViewById(rootView, res.ViewIds.buttonImageImage);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.buttonImageImage)));
        }

        // Checked like the others, so a layout that lacks the options container or the top bar
        // cannot be bound.
        LinearLayoutCompat optionsLayout = ViewBindings.findChildViewById(rootView, res.ViewIds.buttonImageOptions);
        if (optionsLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.buttonImageOptions)));
        }

        GarratixTvTopBarLayout topBar = ViewBindings.findChildViewById(rootView, res.ViewIds.buttonImageTopBar);
        if (topBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.buttonImageTopBar)));
        }

        // Casting throws ClassCastException unless the root is a ConstraintLayout; the views go to
        // the constructor in its parameter order, text before button.
        return new ButtonImageBinding((ConstraintLayout) rootView, textView, button, imageView, optionsLayout, topBar);
    }
}
