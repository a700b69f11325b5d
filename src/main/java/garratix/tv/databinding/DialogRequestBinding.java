/*
 * Binds the dialog_request layout. inflate builds the view tree and hands it to bind. bind looks
 * up four child views by id in a fixed order and stores them, with the LinearLayout root, in final
 * fields. If any id is not found, bind throws a NullPointerException that names the first missing
 * view, so a caller gets either all four views or no binding at all. The root must itself be a
 * LinearLayout, or the cast that follows the lookups fails.
 */
package garratix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatTextView;
import garratix.tv.utils.views.GarratixTvButton;

import uz.turontelecom.garratix.R;

/** Holds typed references to the views of dialog_request (what the build would generate from the layout). */
public final class DialogRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final GarratixTvButton cancelButton;

  @NonNull
  public final GarratixTvButton confirmButton;

  private DialogRequestBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView messageText, @NonNull GarratixTvButton cancelButton, @NonNull GarratixTvButton confirmButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.messageText = messageText;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated unattached: parent is used only to build the root's layout
    // params, and the returned view stays the layout root that bind needs. Attaching happens on
    // the next lines, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRequestBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before the search, so a break leaves id naming the missing view. For
    // example, with no messageText in the tree, the exception carries the full resource name of
    // messageText.
    missingId: {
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

      id = R.id.cancelButton;
      GarratixTvButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      GarratixTvButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      return new DialogRequestBinding((LinearLayout) rootView, titleText, messageText, cancelButton, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
