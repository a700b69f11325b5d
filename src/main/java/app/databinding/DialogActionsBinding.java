/*
 * Exposes the two custom buttons and the caption of a dialog action layout as typed fields over
 * its ConstraintLayout root. bind finds these three views in order and throws a
 * NullPointerException naming the first id it cannot find, so a binding exists only when all three
 * are present.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garratix.tv.utils.views.GarratixTvButton;

public final class DialogActionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GarratixTvButton dialogFirstButton;

  @NonNull
  public final GarratixTvButton dialogSecondButton;

  @NonNull
  public final AppCompatTextView captionText;

  private DialogActionsBinding(@NonNull ConstraintLayout rootView, @NonNull GarratixTvButton dialogFirstButton,
      @NonNull GarratixTvButton dialogSecondButton, @NonNull AppCompatTextView captionText) {
    this.rootView = rootView;
    this.dialogFirstButton = dialogFirstButton;
    this.dialogSecondButton = dialogSecondButton;
    this.captionText = captionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogActionsBinding bind(@NonNull View view) {
    int id;
    // With only three lookups, the id left in place on a break is dialog_first_button,
    // dialog_second_button or caption_text, whichever one fails first.
    missingId: {
      id = res.ViewIds.dialog_first_button;
      GarratixTvButton dialogFirstButton = ViewBindings.findChildViewById(view, id);
      if (dialogFirstButton == null) {
        break missingId;
      }

      id = res.ViewIds.dialog_second_button;
      GarratixTvButton dialogSecondButton = ViewBindings.findChildViewById(view, id);
      if (dialogSecondButton == null) {
        break missingId;
      }

      id = res.ViewIds.caption_text;
      AppCompatTextView captionText = ViewBindings.findChildViewById(view, id);
      if (captionText == null) {
        break missingId;
      }

      return new DialogActionsBinding((ConstraintLayout) view, dialogFirstButton, dialogSecondButton,
          captionText);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message is
    // readable.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
