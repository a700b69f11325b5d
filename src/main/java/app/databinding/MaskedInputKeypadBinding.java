/*
 * Binds a layout that pairs a masked input with a number keyboard, exposing the action button,
 * masked input, keyboard and top bar as final fields. Both inflate overloads build the layout and
 * end in bind, which needs six child ids below the root and fails on the first one absent, so
 * callers get either a complete binding or an exception.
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

import resources.LayoutIds;
import uz.turontelecom.garratix.R;

public final class MaskedInputKeypadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final MaskedEditText maskedInput;

  @NonNull
  public final NumbersKeyboardView numbersKeyboard;

  @NonNull
  public final GarratixTvTopBarLayout topBar;

  /**
   * Private; bind is the only caller and passes views it already checked for null.
   */
  private MaskedInputKeypadBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton actionButton, @NonNull MaskedEditText maskedInput,
      @NonNull NumbersKeyboardView numbersKeyboard, @NonNull GarratixTvTopBarLayout topBar,
      @NonNull AppCompatTextView headerText, @NonNull AppCompatTextView promptText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.maskedInput = maskedInput;
    this.numbersKeyboard = numbersKeyboard;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaskedInputKeypadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaskedInputKeypadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which is what bind
    // expects; attaching, if wanted, follows by hand.
    View root = inflater.inflate(LayoutIds.masked_input_keypad, parent, false);
    // parent must be non-null when attachToParent is true, as addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaskedInputKeypadBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Example: if headerText is absent, four views are found, id is left at R.id.headerText,
    // promptText is never searched, and the error names headerText.
    missingId: {
      id = R.id.actionButton;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.maskedInput;
      // The assignment casts to MaskedEditText, so a different view class under this id throws
      // ClassCastException rather than reaching the missing-id error.
      MaskedEditText maskedInput = ViewBindings.findChildViewById(rootView, id);
      if (maskedInput == null) {
        break missingId;
      }

      id = R.id.numbersKeyboard;
      NumbersKeyboardView numbersKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (numbersKeyboard == null) {
        break missingId;
      }

      id = R.id.topBar;
      GarratixTvTopBarLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.headerText;
      AppCompatTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.promptText;
      AppCompatTextView promptText = ViewBindings.findChildViewById(rootView, id);
      if (promptText == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a ConstraintLayout.
      return new MaskedInputKeypadBinding((ConstraintLayout) rootView, actionButton, maskedInput,
          numbersKeyboard, topBar, headerText, promptText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
