/*
 * Binds the views of a numeric entry layout, giving callers its action button, edit field, number
 * keyboard and top bar as final fields. inflate creates the layout and passes its root to bind,
 * which checks five child ids in order and returns a filled binding or throws on the first one
 * missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garratix.tv.utils.views.GarratixTvTopBarLayout;
import garratix.tv.utils.views.NumbersKeyboardView;

import resources.LayoutIds;
import uz.turontelecom.garratix.R;

public final class EditKeypadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final AppCompatEditText editInput;

  @NonNull
  public final NumbersKeyboardView numbersKeyboard;

  @NonNull
  public final GarratixTvTopBarLayout topBar;

  /**
   * Only bind calls this, after all five lookups succeeded, so none of the arguments is null.
   */
  private EditKeypadBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton actionButton,
      @NonNull AppCompatEditText editInput, @NonNull NumbersKeyboardView numbersKeyboard,
      @NonNull GarratixTvTopBarLayout topBar, @NonNull AppCompatTextView promptText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.editInput = editInput;
    this.numbersKeyboard = numbersKeyboard;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditKeypadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditKeypadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lets the inflater build matching layout parameters for the root,
    // while false keeps the root as the return value for bind.
    View root = inflater.inflate(LayoutIds.edit_keypad, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditKeypadBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Example: if promptText is the only id absent, four lookups succeed, id is left at
    // R.id.promptText, and the error below names promptText.
    missingId: {
      id = R.id.actionButton;
      AppCompatButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.editInput;
      AppCompatEditText editInput = ViewBindings.findChildViewById(rootView, id);
      if (editInput == null) {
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

      id = R.id.promptText;
      AppCompatTextView promptText = ViewBindings.findChildViewById(rootView, id);
      if (promptText == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ConstraintLayout, even though every child
      // was found.
      return new EditKeypadBinding((ConstraintLayout) rootView, actionButton, editInput,
          numbersKeyboard, topBar, promptText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
