/*
 * Binds a search layout whose root is a ConstraintLayout to typed references for its title, text
 * input, submit button, keyboard view and results list. bind finds six children by resource ID,
 * throws a NullPointerException naming the first one it cannot find, and otherwise passes them
 * with the root to the private constructor. The constructor stores all of them but the input
 * container.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garratix.tv.utils.views.GarratixTvButton;
import garratix.tv.utils.views.KeyboardView;

import com.google.android.material.textfield.TextInputEditText;

import uz.turontelecom.garratix.R;

public final class KeyboardLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView; bind casts the root once for each of the two.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final KeyboardView keyboard;

  @NonNull
  public final RecyclerView resultsList;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final GarratixTvButton submitButton;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * inputContainer has to exist for bind to succeed but is not kept in a field; every other
   * argument is stored.
   */
  private KeyboardLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView titleText, @NonNull GarratixTvButton submitButton,
      @NonNull TextInputEditText searchInput, @NonNull LinearLayoutCompat inputContainer,
      @NonNull KeyboardView keyboard, @NonNull RecyclerView resultsList,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.keyboard = keyboard;
    this.resultsList = resultsList;
    this.searchInput = searchInput;
    this.submitButton = submitButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each call returns a new binding over views already in rootView's tree; nothing is inflated
   * here.
   */
  @NonNull
  public static KeyboardLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the error path can still read the ID of the failed
    // lookup.
    int id;
    // Any required view that is missing breaks out to the error below.
    missingId: {
      id = R.id.keyboard_title;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.submit_button;
      GarratixTvButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.search_input;
      TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.input_container;
      LinearLayoutCompat inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.keyboard;
      KeyboardView keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }

      id = R.id.results_list;
      RecyclerView resultsList = ViewBindings.findChildViewById(rootView, id);
      if (resultsList == null) {
        break missingId;
      }

      // The root fills rootLayout without a lookup; a root that is not a ConstraintLayout throws
      // ClassCastException here, after all six children were found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new KeyboardLayoutBinding((ConstraintLayout) rootView, titleText, submitButton,
          searchInput, inputContainer, keyboard, resultsList, rootLayout);
    }
    // Only reached after a break, and id holds the first absent ID in lookup order: a missing
    // keyboard_title is reported even when later children are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
