/*
 * Binds the page_search layout. inflate creates the tree under a ConstraintLayout root, and bind
 * finds the text input, the two buttons, the KeyboardView and the results RecyclerView by id, in
 * that order. The first missing id stops the lookups and throws a NullPointerException carrying
 * its resource name. Otherwise the private constructor stores all five views in final fields, so
 * the binding reflects the tree as it was at bind time.
 */
package garratix.tv.databinding;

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
import garratix.tv.utils.views.KeyboardView;

import uz.turontelecom.garratix.R;

/** Holds typed references to the views of page_search (what the build would generate from the layout). */
public final class PageSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText inputSearch;

  @NonNull
  public final GarratixTvButton submitButton;

  @NonNull
  public final GarratixTvButton btShowAll;

  /**
   * keyboard is the KeyboardView class from garratix.tv.utils.views, so the layout must declare
   * that class under this id for the cast in bind to succeed.
   */
  @NonNull
  public final KeyboardView keyboard;

  @NonNull
  public final RecyclerView resultsList;

  private PageSearchBinding(@NonNull ConstraintLayout rootView, @NonNull TextInputEditText inputSearch, @NonNull GarratixTvButton submitButton, @NonNull GarratixTvButton btShowAll, @NonNull KeyboardView keyboard, @NonNull RecyclerView resultsList) {
    this.rootView = rootView;
    this.inputSearch = inputSearch;
    this.submitButton = submitButton;
    this.btShowAll = btShowAll;
    this.keyboard = keyboard;
    this.resultsList = resultsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the freshly inflated root. After attachToParent true, the views are already
    // inside parent, while the binding still refers to the layout's own root.
    return bind(root);
  }

  @NonNull
  public static PageSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.inputSearch;
      TextInputEditText inputSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputSearch == null) {
        break missingId;
      }

      id = R.id.submitButton;
      GarratixTvButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.btShowAll;
      GarratixTvButton btShowAll = ViewBindings.findChildViewById(rootView, id);
      if (btShowAll == null) {
        break missingId;
      }

      id = R.id.keyboard;
      KeyboardView keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }

      id = R.id.resultsList;
      RecyclerView resultsList = ViewBindings.findChildViewById(rootView, id);
      if (resultsList == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens after all five lookups, so a different root class
      // fails with ClassCastException even when every child exists.
      return new PageSearchBinding((ConstraintLayout) rootView, inputSearch, submitButton, btShowAll, keyboard, resultsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
