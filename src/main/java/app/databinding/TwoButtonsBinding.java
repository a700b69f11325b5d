/*
 * Binds a dialog-style layout with a title, a container of two buttons and several text views,
 * exposing them as final fields. inflate builds the layout without attaching it, optionally adds
 * it to the parent, then hands the root to bind; bind returns a binding only when every required
 * child is found, otherwise it throws NullPointerException with the resource name of the missing
 * id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garratix.tv.utils.views.GarratixTVLinearLayout;
import garratix.tv.utils.views.GarratixTvButton;

import resources.LayoutIds;
import uz.turontelecom.garratix.R;

public final class TwoButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView dialogTitleText;

  @NonNull
  public final GarratixTVLinearLayout buttonsContainer;

  @NonNull
  public final GarratixTvButton firstButton;

  @NonNull
  public final GarratixTvButton secondButton;

  @NonNull
  public final AppCompatTextView dialogMessageText;

  @NonNull
  public final AppCompatTextView dialogDetailText;

  /**
   * Private; the only caller is bind, which has already checked each view for null.
   */
  private TwoButtonsBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView dialogTitleText,
      @NonNull GarratixTVLinearLayout buttonsContainer, @NonNull GarratixTvButton firstButton,
      @NonNull GarratixTvButton secondButton, @NonNull AppCompatTextView dialogMessageText,
      @NonNull AppCompatTextView dialogDetailText, @NonNull AppCompatTextView dialogFooterText) {
    this.rootView = rootView;
    this.dialogTitleText = dialogTitleText;
    this.buttonsContainer = buttonsContainer;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.dialogMessageText = dialogMessageText;
    this.dialogDetailText = dialogDetailText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is left without container layout parameters until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root itself, which is the
    // view bind must receive.
    View root = inflater.inflate(LayoutIds.two_buttons, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout. Seven ids must resolve below it, tried top to
   * bottom, and the first miss is reported. A view found under a right id but of another type, for
   * example a button that is not a GarratixTvButton, throws ClassCastException at its assignment.
   */
  @NonNull
  public static TwoButtonsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Example: if firstButton and dialogFooterText are both absent, the block exits with id equal
    // to R.id.firstButton; secondButton and the later ids are never searched, so only firstButton
    // appears in the message.
    missingId: {
      id = R.id.dialogTitleText;
      AppCompatTextView dialogTitleText = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleText == null) {
        break missingId;
      }

      id = R.id.buttonsContainer;
      // The container is found by its own id; finding it does not ensure that the two buttons sit
      // inside it, since each button is looked up below rootView separately.
      GarratixTVLinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.firstButton;
      GarratixTvButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.secondButton;
      GarratixTvButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.dialogMessageText;
      AppCompatTextView dialogMessageText = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessageText == null) {
        break missingId;
      }

      id = R.id.dialogDetailText;
      AppCompatTextView dialogDetailText = ViewBindings.findChildViewById(rootView, id);
      if (dialogDetailText == null) {
        break missingId;
      }

      id = R.id.dialogFooterText;
      AppCompatTextView dialogFooterText = ViewBindings.findChildViewById(rootView, id);
      if (dialogFooterText == null) {
        break missingId;
      }

      return new TwoButtonsBinding((ConstraintLayout) rootView, dialogTitleText, buttonsContainer,
          firstButton, secondButton, dialogMessageText, dialogDetailText, dialogFooterText);
    }
    // getResourceName gives a name of the form package:id/firstButton, so the message identifies
    // the view rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
