/*
 * Binds activity_auth_by_code to two text fields, codeTitle and codeText, under a LinearLayout
 * root. Inflating and binding follow one path: inflate creates the view tree, and bind looks up
 * authByCodeTitle and then authByCodeText. bind builds the object only if it finds both and
 * otherwise throws an error that names the missing id.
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
import androidx.appcompat.widget.AppCompatTextView;

import uz.turontelecom.garratix.R;

/** Typed references to the views of activity_auth_by_code: the hint and the code the user types on another device. */
public final class ActivityAuthByCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView codeTitle;

  @NonNull
  public final AppCompatTextView codeText;

  /**
   * Private; instances come only from bind.
   */
  private ActivityAuthByCodeBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView codeTitle, @NonNull AppCompatTextView codeText) {
    this.rootView = rootView;
    this.codeTitle = codeTitle;
    this.codeText = codeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthByCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthByCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params; attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_auth_by_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthByCodeBinding bind(@NonNull View rootView) {
    int id;
    // If the title is missing the text is never looked up, so the message names the title.
    missingId: {
      id = R.id.authByCodeTitle;
      AppCompatTextView codeTitle = ViewBindings.findChildViewById(rootView, id);
      if (codeTitle == null) {
        break missingId;
      }

      id = R.id.authByCodeText;
      AppCompatTextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to pass.
      return new ActivityAuthByCodeBinding((LinearLayout) rootView, codeTitle, codeText);
    }
    // The numeric id that was tried is turned into a resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
