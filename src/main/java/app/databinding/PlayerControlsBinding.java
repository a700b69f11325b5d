/*
 * Wraps a player controls layout and exposes its control button and first image as typed fields
 * over a ConstraintLayout root. Callers either inflate through one of the inflate methods, which
 * pass the new root to bind, or call bind on an existing view. bind requires nine child views in
 * order, including a second image, an inner layout and five text views that get no field. It
 * throws a NullPointerException naming the first id it fails to find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlayerControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton controlButton;

  @NonNull
  public final AppCompatImageView firstImage;

  private PlayerControlsBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton controlButton,
      @NonNull AppCompatImageView firstImage, @NonNull AppCompatImageView secondImage,
      @NonNull ConstraintLayout innerLayout, @NonNull AppCompatTextView firstText,
      @NonNull AppCompatTextView secondText, @NonNull AppCompatTextView thirdText,
      @NonNull AppCompatTextView fourthText, @NonNull AppCompatTextView captionText) {
    this.rootView = rootView;
    this.controlButton = controlButton;
    this.firstImage = firstImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlsBinding bind(@NonNull View view) {
    int id;
    // A break leaves id on the failing lookup. For example, a layout missing third_text gets past
    // control_button through second_text and then reports third_text, even though no field ever
    // holds that view.
    missingId: {
      id = res.ViewIds.control_button;
      AppCompatButton controlButton = ViewBindings.findChildViewById(view, id);
      if (controlButton == null) {
        break missingId;
      }

      id = res.ViewIds.first_image;
      AppCompatImageView firstImage = ViewBindings.findChildViewById(view, id);
      if (firstImage == null) {
        break missingId;
      }

      id = res.ViewIds.second_image;
      AppCompatImageView secondImage = ViewBindings.findChildViewById(view, id);
      if (secondImage == null) {
        break missingId;
      }

      id = res.ViewIds.inner_layout;
      ConstraintLayout innerLayout = ViewBindings.findChildViewById(view, id);
      if (innerLayout == null) {
        break missingId;
      }

      id = res.ViewIds.first_text;
      AppCompatTextView firstText = ViewBindings.findChildViewById(view, id);
      if (firstText == null) {
        break missingId;
      }

      id = res.ViewIds.second_text;
      AppCompatTextView secondText = ViewBindings.findChildViewById(view, id);
      if (secondText == null) {
        break missingId;
      }

      id = res.ViewIds.third_text;
      AppCompatTextView thirdText = ViewBindings.findChildViewById(view, id);
      if (thirdText == null) {
        break missingId;
      }

      id = res.ViewIds.fourth_text;
      AppCompatTextView fourthText = ViewBindings.findChildViewById(view, id);
      if (fourthText == null) {
        break missingId;
      }

      id = res.ViewIds.caption_text;
      AppCompatTextView captionText = ViewBindings.findChildViewById(view, id);
      if (captionText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout and runs only after all nine
      // lookups succeeded.
      return new PlayerControlsBinding((ConstraintLayout) view, controlButton, firstImage, secondImage,
          innerLayout, firstText, secondText, thirdText, fourthText, captionText);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates player_controls without attaching, so root is the layout's own root for bind's
    // cast. With attachToParent true and a null parent, the addView call throws
    // NullPointerException.
    View root = inflater.inflate(res.LayoutIds.player_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
