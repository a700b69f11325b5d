/*
 * Binds a small layout of a caption, an icon and a value text, exposing them as final fields
 * beside the ConstraintLayout root. inflate builds the layout and hands its root to bind, which
 * looks up four child ids in order and returns a filled binding or throws naming the first id
 * missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import uz.turontelecom.garratix.R;

public final class TextImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatTextView valueText;

  /**
   * Only bind calls this, after every lookup returned a non-null view.
   */
  private TextImageBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView captionText,
      @NonNull AppCompatImageView iconImage, @NonNull LinearLayoutCompat textContainer,
      @NonNull AppCompatTextView valueText) {
    this.rootView = rootView;
    this.captionText = captionText;
    this.iconImage = iconImage;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the returned view; a true attachToParent requires a non-null
    // parent for the addView below.
    View root = inflater.inflate(LayoutIds.text_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextImageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Example: with iconImage missing, captionText is found, id stays at R.id.iconImage,
    // textContainer and valueText are never searched, and iconImage is reported.
    missingId: {
      id = R.id.captionText;
      AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.iconImage;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.textContainer;
      // Must be a LinearLayoutCompat or subclass; any other class under this id fails the implied
      // cast with ClassCastException.
      LinearLayoutCompat textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.valueText;
      AppCompatTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout for this cast to succeed.
      return new TextImageBinding((ConstraintLayout) rootView, captionText, iconImage, textContainer,
          valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
