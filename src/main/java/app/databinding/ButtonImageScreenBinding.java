/*
 * Holds typed references to the views of one screen layout so callers reach its image views,
 * button, frame, top bar and text views as final fields. Both inflate overloads create the layout
 * and end in bind, which either returns an instance with every field filled or throws.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garratix.tv.utils.views.GarratixCenterDrawableButton;
import garratix.tv.utils.views.GarratixTvTopBarLayout;

import resources.LayoutIds;
import uz.turontelecom.garratix.R;

public final class ButtonImageScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final GarratixCenterDrawableButton centerDrawableButton;

  @NonNull
  public final AppCompatImageView secondImageView;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final GarratixTvTopBarLayout topBar;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final AppCompatTextView detailText;

  /**
   * Private, so instances come only from bind after every lookup succeeded, which is why each
   * field can be read without a null check.
   */
  private ButtonImageScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull GarratixCenterDrawableButton centerDrawableButton,
      @NonNull AppCompatImageView secondImageView, @NonNull ConstraintLayout contentLayout,
      @NonNull FrameLayout frameContainer, @NonNull GarratixTvTopBarLayout topBar,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView messageText,
      @NonNull AppCompatTextView detailText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.centerDrawableButton = centerDrawableButton;
    this.secondImageView = secondImageView;
    this.frameContainer = frameContainer;
    this.topBar = topBar;
    this.titleText = titleText;
    this.messageText = messageText;
    this.detailText = detailText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonImageScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonImageScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and attaching is done by hand below, so bind always
    // receives the layout root itself, not the parent that inflate returns when it attaches.
    View root = inflater.inflate(LayoutIds.button_image_screen, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonImageScreenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each step sets id before searching, so leaving the block early keeps the id of the view just
    // missed. For example, if titleText and detailText are both absent, the search stops at
    // titleText, later ids are never tried, and only titleText is named.
    missingId: {
      id = R.id.imageView;
      // The generic lookup casts to the declared type, so a view found under this id but of
      // another class fails with ClassCastException here rather than with the missing-id error.
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.centerDrawableButton;
      GarratixCenterDrawableButton centerDrawableButton = ViewBindings.findChildViewById(rootView, id);
      if (centerDrawableButton == null) {
        break missingId;
      }

      id = R.id.secondImageView;
      AppCompatImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.frameContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.topBar;
      GarratixTvTopBarLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.titleText;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.messageText;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.detailText;
      AppCompatTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ButtonImageScreenBinding((ConstraintLayout) rootView, imageView, centerDrawableButton,
          secondImageView, contentLayout, frameContainer, topBar, titleText, messageText, detailText);
    }
    // getResourceName turns the numeric id into a name of the form package:id/titleText, so the
    // message names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
