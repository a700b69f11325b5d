/*
 * Binds an already inflated ConstraintLayout holding an image, a recycler view and a title text,
 * so callers use typed fields instead of lookups. bind resolves each view among the root's
 * descendants and throws NullPointerException naming the first one absent, so the fields are set
 * on every returned binding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatTextView titleText;

    private ImageListBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView imageView,
            @NonNull RecyclerView recyclerView,
            @NonNull AppCompatTextView titleText
    ) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the root given to bind.
        return rootView;
    }

    @NonNull
    public static ImageListBinding bind(@NonNull View rootView) {
        // Order matters only for reporting: if both the image and the title are missing, the
        // message names the image's resource. The name comes from getResourceName in
        // package:type/entry form.
        AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, res.ViewIds.imageListImage);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.imageListImage)));
        }

        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, res.ViewIds.imageListRecycler);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.imageListRecycler)));
        }

        AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, res.ViewIds.imageListTitle);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(res.ViewIds.imageListTitle)));
        }

        // Throws ClassCastException when the root is not a ConstraintLayout; the fields keep the
        // same view instances found above.
        return new ImageListBinding((ConstraintLayout) rootView, imageView, recyclerView, titleText);
    }
}
