/*
 * Binds the views of a masked number entry layout: an action button, top bar, masked input,
 * separator and number keyboard become final fields. inflate builds the layout and hands its root
 * to bind; bind looks up seven child ids in a fixed order and either returns a filled instance or
 * throws a NullPointerException naming the first id it did not find.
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

public final class KeypadEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final GarratixTvTopBarLayout entryTopBar;

  @NonNull
  public final MaskedEditText entryMaskedInput;

  @NonNull
  public final View separator;

  @NonNull
  public final NumbersKeyboardView numbersKeyboard;

  /**
   * Only bind calls this, once every lookup has returned a view.
   */
  private KeypadEntryBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton actionButton,
      @NonNull GarratixTvTopBarLayout entryTopBar, @NonNull MaskedEditText entryMaskedInput,
      @NonNull View separator, @NonNull NumbersKeyboardView numbersKeyboard,
      @NonNull AppCompatTextView entryTitleText, @NonNull AppCompatTextView entryHintText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.entryTopBar = entryTopBar;
    this.entryMaskedInput = entryMaskedInput;
    this.separator = separator;
    this.numbersKeyboard = numbersKeyboard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeypadEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeypadEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so the returned view is the layout root and can go
    // straight into bind.
    View root = inflater.inflate(LayoutIds.keypad_entry, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeypadEntryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookup order fixes which id is reported: with both entryMaskedInput and entryHintText
    // missing, the block exits at entryMaskedInput and the later ids are never searched.
    missingId: {
      id = R.id.actionButton;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.entryTopBar;
      GarratixTvTopBarLayout entryTopBar = ViewBindings.findChildViewById(rootView, id);
      if (entryTopBar == null) {
        break missingId;
      }

      id = R.id.entryMaskedInput;
      MaskedEditText entryMaskedInput = ViewBindings.findChildViewById(rootView, id);
      if (entryMaskedInput == null) {
        break missingId;
      }

      id = R.id.separator;
      // Typed as plain View, so any class under this id is accepted and this lookup can fail only
      // by being absent.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.numbersKeyboard;
      NumbersKeyboardView numbersKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (numbersKeyboard == null) {
        break missingId;
      }

      id = R.id.entryTitleText;
      AppCompatTextView entryTitleText = ViewBindings.findChildViewById(rootView, id);
      if (entryTitleText == null) {
        break missingId;
      }

      id = R.id.entryHintText;
      AppCompatTextView entryHintText = ViewBindings.findChildViewById(rootView, id);
      if (entryHintText == null) {
        break missingId;
      }

      // The cast of rootView throws ClassCastException unless the root is a ConstraintLayout.
      return new KeypadEntryBinding((ConstraintLayout) rootView, actionButton, entryTopBar,
          entryMaskedInput, separator, numbersKeyboard, entryTitleText, entryHintText);
    }
    // Resolves the stored id to its resource name, such as package:id/entryHintText, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
