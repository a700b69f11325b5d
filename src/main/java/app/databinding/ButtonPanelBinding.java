/*
 * Wraps a button panel layout's view tree so callers reach its buttons, images and text views
 * through typed fields instead of repeated id lookups. A caller either inflates the layout with
 * one of the inflate methods, which hand the new root to bind, or calls bind directly on a view it
 * already has. bind resolves ten child ids in a fixed order and stops at the first missing one
 * with a NullPointerException that names it. Only when every lookup succeeds does it build the
 * binding, which keeps eight of those views plus the root in final fields.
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

public final class ButtonPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final AppCompatButton secondButton;

  @NonNull
  public final AppCompatImageView firstImage;

  @NonNull
  public final AppCompatImageView secondImage;

  @NonNull
  public final AppCompatTextView fourthText;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final AppCompatTextView firstText;

  @NonNull
  public final AppCompatTextView secondText;

  /**
   * Private and reached only from bind, so each argument has already passed its null check before
   * it arrives here.
   */
  private ButtonPanelBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton firstButton,
      @NonNull AppCompatButton secondButton, @NonNull AppCompatImageView firstImage,
      @NonNull AppCompatImageView secondImage, @NonNull ConstraintLayout innerLayout,
      @NonNull AppCompatTextView firstText, @NonNull AppCompatTextView secondText,
      @NonNull AppCompatTextView thirdText, @NonNull AppCompatTextView fourthText,
      @NonNull AppCompatTextView captionText) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.fourthText = fourthText;
    this.captionText = captionText;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPanelBinding bind(@NonNull View view) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that failed, so the
    // code after the block reports the first absent view in lookup order. For example, if
    // first_button is found but second_button is not, the message names second_button and none of
    // the later lookups run.
    missingId: {
      id = res.ViewIds.first_button;
      AppCompatButton firstButton = ViewBindings.findChildViewById(view, id);
      if (firstButton == null) {
        break missingId;
      }

      id = res.ViewIds.second_button;
      AppCompatButton secondButton = ViewBindings.findChildViewById(view, id);
      if (secondButton == null) {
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

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, even after every child was found.
      return new ButtonPanelBinding((ConstraintLayout) view, firstButton, secondButton, firstImage,
          secondImage, innerLayout, firstText, secondText, thirdText, fourthText, captionText);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached binding; the caller must add getRoot to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root as the layout's own root rather than the
    // parent, which bind's ConstraintLayout cast relies on, while the parent still supplies layout
    // params. When attachToParent is true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(res.LayoutIds.button_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
