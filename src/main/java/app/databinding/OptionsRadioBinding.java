/*
 * Binds an options screen with left and right buttons, four radio buttons, an icon and several
 * text views under a ConstraintLayout root. This class has only bind, no inflate method, so
 * callers pass a view that already holds the layout. bind verifies ten child IDs in order; when
 * all are present it constructs the binding, otherwise it throws naming the first missing ID.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garratix.tv.utils.views.GarratixTvRadioButton;

import res.ViewIds;

public final class OptionsRadioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton leftButton;

  @NonNull
  public final AppCompatButton rightButton;

  /**
   * The four radio buttons are independent fields; this class does not group them or track which
   * one is checked.
   */
  @NonNull
  public final GarratixTvRadioButton radioButton1;

  @NonNull
  public final GarratixTvRadioButton radioButton2;

  @NonNull
  public final GarratixTvRadioButton radioButton3;

  @NonNull
  public final GarratixTvRadioButton radioButton4;

  @NonNull
  public final AppCompatImageView iconImage;

  /**
   * All ten found views arrive here, but the three text views are not kept in fields; only the
   * root, the buttons, the radio buttons and the icon are.
   */
  private OptionsRadioBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton leftButton, @NonNull AppCompatButton rightButton,
      @NonNull GarratixTvRadioButton radioButton1, @NonNull GarratixTvRadioButton radioButton2,
      @NonNull GarratixTvRadioButton radioButton3, @NonNull GarratixTvRadioButton radioButton4,
      @NonNull AppCompatImageView iconImage, @NonNull AppCompatTextView footnoteText,
      @NonNull AppCompatTextView labelText, @NonNull AppCompatTextView statusText) {
    this.rootView = rootView;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.radioButton3 = radioButton3;
    this.radioButton4 = radioButton4;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionsRadioBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the exception below.
    int id;
    // The ten checks run in the order left button, right button, radio buttons 1 to 4, icon, then
    // the footnote, label and status texts. If both footnoteText and statusText are absent, the
    // exception names ViewIds.footnoteText.
    missingId: {
      id = ViewIds.leftButton;
      AppCompatButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = ViewIds.rightButton;
      AppCompatButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      // These radio buttons use the optionRadioButton IDs, which differ from the groupRadioButton
      // IDs used by the radio group binding.
      id = ViewIds.optionRadioButton1;
      GarratixTvRadioButton radioButton1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton1 == null) {
        break missingId;
      }

      id = ViewIds.optionRadioButton2;
      GarratixTvRadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = ViewIds.optionRadioButton3;
      GarratixTvRadioButton radioButton3 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton3 == null) {
        break missingId;
      }

      id = ViewIds.optionRadioButton4;
      GarratixTvRadioButton radioButton4 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton4 == null) {
        break missingId;
      }

      id = ViewIds.iconImage;
      // Assigning to a typed local casts the generic result, so a view with this ID that is not an
      // AppCompatImageView throws ClassCastException.
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.footnoteText;
      AppCompatTextView footnoteText = ViewBindings.findChildViewById(rootView, id);
      if (footnoteText == null) {
        break missingId;
      }

      id = ViewIds.optionsLabelText;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.statusText;
      AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Every lookup passed at this point, so each argument is non-null; the cast still requires a
      // ConstraintLayout root.
      return new OptionsRadioBinding((ConstraintLayout) rootView, leftButton, rightButton,
          radioButton1, radioButton2, radioButton3, radioButton4, iconImage, footnoteText, labelText,
          statusText);
    }
    // Reached only through a break, with id holding the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
