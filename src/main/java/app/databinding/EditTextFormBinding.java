/*
 * Binds a form layout whose root is a ConstraintLayout and exposes its two EditText inputs and its
 * submit button as fields. Both inflate methods build the view tree from LayoutIds.editTextForm
 * and pass it to bind. bind looks up each required child by ID and either builds the binding or
 * throws an exception naming the first ID it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class EditTextFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText firstInput;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final EditText secondInput;

  /**
   * Takes the root plus all six views that bind checked, but stores only the root, both inputs and
   * the submit button in fields.
   */
  private EditTextFormBinding(@NonNull ConstraintLayout rootView, @NonNull TextView labelText,
      @NonNull AppCompatTextView descriptionText, @NonNull EditText firstInput,
      @NonNull AppCompatButton submitButton, @NonNull EditText secondInput,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.firstInput = firstInput;
    this.submitButton = submitButton;
    this.secondInput = secondInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching, so the root gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTextFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, so the parent only shapes its layout params;
    // attaching is a separate step below.
    View root = inflater.inflate(LayoutIds.editTextForm, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException, because parent
    // is used directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextFormBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out to the exception below.
    int id;
    // The labeled block lets any failed lookup skip the constructor, and id still holds the ID
    // that failed. For example, if firstInput is absent, id equals ViewIds.firstInput at the
    // break, and the message names that resource.
    missingId: {
      id = ViewIds.formLabelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.formDescriptionText;
      AppCompatTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = ViewIds.firstInput;
      EditText firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = ViewIds.submitButton;
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = ViewIds.secondInput;
      EditText secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = ViewIds.formProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other root type throws ClassCastException
      // here even when every child was found.
      return new EditTextFormBinding((ConstraintLayout) rootView, labelText, descriptionText,
          firstInput, submitButton, secondInput, progressBar);
    }
    // Converts the numeric ID that failed into its resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
