/*
 * Binds dialog_input to seven typed fields: a top bar, a search text field, two app buttons, an
 * on-screen KeyboardView and a results list. One of the inflate overloads or a direct call to bind
 * produces an instance. bind looks up the six child ids in a fixed order and builds the binding
 * only if every one is found. If one is missing it stops there and throws an error that names that
 * id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.textfield.TextInputEditText;
import garratix.tv.utils.views.GarratixTvButton;
import garratix.tv.utils.views.GarratixTvTopBarLayout;
import garratix.tv.utils.views.KeyboardView;

import uz.turontelecom.garratix.R;

/** Holds typed references to the views of dialog_input (what the build would generate from the layout). */
public final class DialogInputBinding implements ViewBinding {
  /**
   * getRoot returns this root, so a caller adds the whole dialog through it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GarratixTvTopBarLayout topBar;

  @NonNull
  public final TextInputEditText inputSearch;

  @NonNull
  public final GarratixTvButton actionButton;

  @NonNull
  public final GarratixTvButton btShowAll;

  @NonNull
  public final KeyboardView keyboardView;

  @NonNull
  public final RecyclerView resultsList;

  /**
   * Reached only from bind, so none of the seven views can be null.
   */
  private DialogInputBinding(@NonNull ConstraintLayout rootView, @NonNull GarratixTvTopBarLayout topBar, @NonNull TextInputEditText inputSearch, @NonNull GarratixTvButton actionButton, @NonNull GarratixTvButton btShowAll, @NonNull KeyboardView keyboardView, @NonNull RecyclerView resultsList) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.inputSearch = inputSearch;
    this.actionButton = actionButton;
    this.btShowAll = btShowAll;
    this.keyboardView = keyboardView;
    this.resultsList = resultsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; the addView below does it, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from topBar down to resultsList, and each one leaves its id in id before the
    // null check.
    missingId: {
      id = R.id.topBar;
      GarratixTvTopBarLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.inputSearch;
      TextInputEditText inputSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputSearch == null) {
        break missingId;
      }

      // actionButton and btShowAll are both GarratixTvButton; they are told apart only by their
      // ids.
      id = R.id.actionButton;
      GarratixTvButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.btShowAll;
      GarratixTvButton btShowAll = ViewBindings.findChildViewById(rootView, id);
      if (btShowAll == null) {
        break missingId;
      }

      // The keypad is the app's KeyboardView, and this lookup fails if the layout uses another
      // class under this id.
      id = R.id.keyboardView;
      KeyboardView keyboardView = ViewBindings.findChildViewById(rootView, id);
      if (keyboardView == null) {
        break missingId;
      }

      id = R.id.resultsList;
      RecyclerView resultsList = ViewBindings.findChildViewById(rootView, id);
      if (resultsList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new DialogInputBinding((ConstraintLayout) rootView, topBar, inputSearch, actionButton, btShowAll, keyboardView, resultsList);
    }
    // id still holds the lookup that failed, so its resource name is put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
