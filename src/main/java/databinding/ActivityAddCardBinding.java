/*
 * Binds the add-card layout to typed fields: the top bar, the title, the two text inputs, three
 * indicator views, the number keypad and the pay button. bind checks nine ids one after another
 * and gives up at the first one it cannot find, so the error names a single view even when several
 * are missing. Several field names differ from their layout ids. For example, inputCardNumber is
 * firstInput and payButton is addCardPayButton, so look up a view by the id in bind, not by the
 * field name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import garratix.tv.utils.views.GarratixTvTopBarLayout;
import garratix.tv.utils.views.NumbersKeyboardView;

import uz.turontelecom.garratix.R;

/** Typed references to the views of activity_add_card: card number and expiry inputs with their indicators, the keypad and the pay button. */
public final class ActivityAddCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GarratixTvTopBarLayout backHeader;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatEditText inputCardNumber;

  @NonNull
  public final View firstIndicator;

  @NonNull
  public final AppCompatEditText inputExpDate;

  @NonNull
  public final View secondIndicator;

  @NonNull
  public final View thirdIndicator;

  @NonNull
  public final NumbersKeyboardView keyboard;

  @NonNull
  public final AppCompatButton payButton;

  /**
   * Receives all nine views once they are found; there is no other way to set these fields.
   */
  private ActivityAddCardBinding(@NonNull LinearLayout rootView, @NonNull GarratixTvTopBarLayout backHeader, @NonNull AppCompatTextView title, @NonNull AppCompatEditText inputCardNumber, @NonNull View firstIndicator, @NonNull AppCompatEditText inputExpDate, @NonNull View secondIndicator, @NonNull View thirdIndicator, @NonNull NumbersKeyboardView keyboard, @NonNull AppCompatButton payButton) {
    this.rootView = rootView;
    this.backHeader = backHeader;
    this.title = title;
    this.inputCardNumber = inputCardNumber;
    this.firstIndicator = firstIndicator;
    this.inputExpDate = inputExpDate;
    this.secondIndicator = secondIndicator;
    this.thirdIndicator = thirdIndicator;
    this.keyboard = keyboard;
    this.payButton = payButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params come only from its own XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here even when a parent is given, so the root is added at most once:
    // by the addView call below, not by the inflater.
    View root = inflater.inflate(R.layout.activity_add_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddCardBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order the fields are declared, and a break leaves id on the view that
    // failed.
    missingId: {
      // The view with id addCardHeader becomes the backHeader field.
      id = R.id.addCardHeader;
      GarratixTvTopBarLayout backHeader = ViewBindings.findChildViewById(rootView, id);
      if (backHeader == null) {
        break missingId;
      }

      id = R.id.addCardTitle;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The firstInput id holds the card number, and secondInput below holds the expiry date.
      id = R.id.firstInput;
      AppCompatEditText inputCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (inputCardNumber == null) {
        break missingId;
      }

      // The indicators are looked up as plain View, so any view type in the layout satisfies them.
      id = R.id.firstIndicator;
      View firstIndicator = ViewBindings.findChildViewById(rootView, id);
      if (firstIndicator == null) {
        break missingId;
      }

      id = R.id.secondInput;
      AppCompatEditText inputExpDate = ViewBindings.findChildViewById(rootView, id);
      if (inputExpDate == null) {
        break missingId;
      }

      id = R.id.secondIndicator;
      View secondIndicator = ViewBindings.findChildViewById(rootView, id);
      if (secondIndicator == null) {
        break missingId;
      }

      id = R.id.thirdIndicator;
      View thirdIndicator = ViewBindings.findChildViewById(rootView, id);
      if (thirdIndicator == null) {
        break missingId;
      }

      // The keypad is the app's own NumbersKeyboardView; this lookup fails if the layout uses
      // another class under this id.
      id = R.id.addCardKeyboard;
      NumbersKeyboardView keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }

      id = R.id.addCardPayButton;
      AppCompatButton payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the root must be a LinearLayout or the cast
      // throws.
      return new ActivityAddCardBinding((LinearLayout) rootView, backHeader, title, inputCardNumber, firstIndicator, inputExpDate, secondIndicator, thirdIndicator, keyboard, payButton);
    }
    // Turns the id of the first missing view into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
