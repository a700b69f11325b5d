/*
 * Binds a scrolling layout whose root is a NestedScrollView holding a RadioGroup, four radio
 * buttons, a card with an image and a FrameLayout. The inflate methods build the tree from
 * LayoutIds.radioGroupLayout and pass it to bind. bind checks seven child IDs, takes the root
 * itself as the scroll container, and either builds the binding or throws with the name of the
 * first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garratix.tv.utils.views.GarratixTvRadioButton;

import res.LayoutIds;
import res.ViewIds;

public final class RadioGroupBinding implements ViewBinding {
  /**
   * The root and the scrollContainer field end up as the same object, since bind passes the root
   * view for both.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final GarratixTvRadioButton radioButton1;

  @NonNull
  public final GarratixTvRadioButton radioButton2;

  @NonNull
  public final GarratixTvRadioButton radioButton3;

  @NonNull
  public final GarratixTvRadioButton radioButton4;

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * Not found by ID; it is the root view cast to NestedScrollView.
   */
  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * The card and the image view parameter named footnoteText are checked and passed in, but
   * neither is kept as a field.
   */
  private RadioGroupBinding(@NonNull NestedScrollView rootView,
      @NonNull GarratixTvRadioButton radioButton1, @NonNull GarratixTvRadioButton radioButton2,
      @NonNull GarratixTvRadioButton radioButton3, @NonNull GarratixTvRadioButton radioButton4,
      @NonNull CardView cardView, @NonNull AppCompatImageView footnoteText,
      @NonNull FrameLayout frameContainer, @NonNull NestedScrollView scrollContainer,
      @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.radioButton1 = radioButton1;
    this.radioButton2 = radioButton2;
    this.radioButton3 = radioButton3;
    this.radioButton4 = radioButton4;
    this.frameContainer = frameContainer;
    this.scrollContainer = scrollContainer;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    View root = inflater.inflate(LayoutIds.radioGroupLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioGroupBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the exception below.
    int id;
    // Checks run radio buttons 1 to 4, card, image, frame, then the RadioGroup, so a missing
    // second button is reported before a missing RadioGroup.
    missingId: {
      id = ViewIds.groupRadioButton1;
      GarratixTvRadioButton radioButton1 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton1 == null) {
        break missingId;
      }

      id = ViewIds.groupRadioButton2;
      GarratixTvRadioButton radioButton2 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton2 == null) {
        break missingId;
      }

      id = ViewIds.groupRadioButton3;
      GarratixTvRadioButton radioButton3 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton3 == null) {
        break missingId;
      }

      id = ViewIds.groupRadioButton4;
      GarratixTvRadioButton radioButton4 = ViewBindings.findChildViewById(rootView, id);
      if (radioButton4 == null) {
        break missingId;
      }

      id = ViewIds.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ViewIds.cardImage;
      // The parameter named footnoteText is an AppCompatImageView looked up by ViewIds.cardImage;
      // a view of another class with that ID throws ClassCastException on assignment.
      AppCompatImageView footnoteText = ViewBindings.findChildViewById(rootView, id);
      if (footnoteText == null) {
        break missingId;
      }

      id = ViewIds.frameContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // The root is used as the scroll container without a lookup, and id is not changed, so this
      // step never triggers the exception. A root that is not a NestedScrollView throws
      // ClassCastException here before the RadioGroup is checked.
      NestedScrollView scrollContainer = (NestedScrollView) rootView;

      id = ViewIds.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // This cast repeats the one above, so it cannot fail once that one passed.
      return new RadioGroupBinding((NestedScrollView) rootView, radioButton1, radioButton2,
          radioButton3, radioButton4, cardView, footnoteText, frameContainer, scrollContainer,
          radioGroup);
    }
    // id still holds the last ID assigned before the break; the scroll-container step in between
    // does not change it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
