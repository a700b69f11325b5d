/*
 * Binds a numeric-entry screen whose root is a ConstraintLayout, keeping its confirm button, top
 * bar, masked text input and numbers keyboard view as fields. The inflate methods create the tree
 * from LayoutIds.numericKeyboard and hand it to bind. bind checks six child IDs in a fixed order
 * and fails on the first absent one with an exception carrying its resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import garratix.tv.utils.views.GarratixTvTopBarLayout;
import garratix.tv.utils.views.NumbersKeyboardView;

import res.LayoutIds;
import res.ViewIds;

public final class NumericKeyboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final GarratixTvTopBarLayout topBar;

  @NonNull
  public final MaskedEditText maskedInput;

  @NonNull
  public final NumbersKeyboardView keyboard;

  /**
   * The two text views are required by bind and passed in, but only the root and the four
   * interactive views are stored.
   */
  private NumericKeyboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton confirmButton, @NonNull GarratixTvTopBarLayout topBar,
      @NonNull MaskedEditText maskedInput, @NonNull NumbersKeyboardView keyboard,
      @NonNull AppCompatTextView labelText, @NonNull AppCompatTextView descriptionText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.topBar = topBar;
    this.maskedInput = maskedInput;
    this.keyboard = keyboard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumericKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the caller to add getRoot() to a
    // container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumericKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.numericKeyboard, parent, false);
    // Adding the view here instead of inflating with attach=true still returns the inflated root,
    // which bind needs; a null parent with a true flag throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumericKeyboardBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the exception below.
    int id;
    // The lookup order sets which ID gets reported. If both maskedInput and keyboard are missing,
    // only ViewIds.maskedInput appears in the message, because it is checked first.
    missingId: {
      id = ViewIds.confirmButton;
      AppCompatButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = ViewIds.topBar;
      GarratixTvTopBarLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = ViewIds.maskedInput;
      // The generic lookup is cast to the declared type on assignment, so a view with this ID of
      // another class throws ClassCastException instead of breaking out.
      MaskedEditText maskedInput = ViewBindings.findChildViewById(rootView, id);
      if (maskedInput == null) {
        break missingId;
      }

      id = ViewIds.keyboard;
      NumbersKeyboardView keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }

      id = ViewIds.keyboardLabelText;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.keyboardDescriptionText;
      AppCompatTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast after all six lookups succeed.
      return new NumericKeyboardBinding((ConstraintLayout) rootView, confirmButton, topBar,
          maskedInput, keyboard, labelText, descriptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
