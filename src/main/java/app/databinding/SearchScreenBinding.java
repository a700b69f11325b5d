/*
 * Binds a search screen layout to typed fields: a top bar, an info text, an action button, a text
 * input, an on-screen keyboard view and a results list. bind resolves ten child ids in order, then
 * takes the passed view itself as the root layout. The first absent id ends binding with a
 * NullPointerException that names it. The two radio buttons, the first action button and the
 * button row must be present but are not exposed as fields.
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
import garratix.tv.utils.views.GarratixTvRadioButton;
import garratix.tv.utils.views.GarratixTvTopBarLayout;
import garratix.tv.utils.views.KeyboardView;

import com.google.android.material.textfield.TextInputEditText;

public final class SearchScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView infoText;

  @NonNull
  public final GarratixTvTopBarLayout topBar;

  @NonNull
  public final GarratixTvButton secondActionButton;

  @NonNull
  public final TextInputEditText inputText;

  @NonNull
  public final KeyboardView keyboard;

  @NonNull
  public final RecyclerView recyclerList;

  private SearchScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull GarratixTvRadioButton firstRadioButton, @NonNull GarratixTvRadioButton secondRadioButton,
      @NonNull AppCompatTextView infoText, @NonNull GarratixTvTopBarLayout topBar,
      @NonNull GarratixTvButton firstActionButton, @NonNull GarratixTvButton secondActionButton,
      @NonNull TextInputEditText inputText, @NonNull LinearLayoutCompat buttonRow,
      @NonNull KeyboardView keyboard, @NonNull RecyclerView recyclerList,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.infoText = infoText;
    this.topBar = topBar;
    this.secondActionButton = secondActionButton;
    this.inputText = inputText;
    this.keyboard = keyboard;
    this.recyclerList = recyclerList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchScreenBinding bind(@NonNull View view) {
    int id;
    // Lookup order decides the error message: both radio buttons are checked first, so a layout
    // lacking both first_radio_button and keyboard reports only first_radio_button.
    missingId: {
      id = res.ViewIds.first_radio_button;
      GarratixTvRadioButton firstRadioButton = ViewBindings.findChildViewById(view, id);
      if (firstRadioButton == null) {
        break missingId;
      }

      id = res.ViewIds.second_radio_button;
      GarratixTvRadioButton secondRadioButton = ViewBindings.findChildViewById(view, id);
      if (secondRadioButton == null) {
        break missingId;
      }

      id = res.ViewIds.info_text;
      AppCompatTextView infoText = ViewBindings.findChildViewById(view, id);
      if (infoText == null) {
        break missingId;
      }

      id = res.ViewIds.top_bar;
      GarratixTvTopBarLayout topBar = ViewBindings.findChildViewById(view, id);
      if (topBar == null) {
        break missingId;
      }

      id = res.ViewIds.first_action_button;
      GarratixTvButton firstActionButton = ViewBindings.findChildViewById(view, id);
      if (firstActionButton == null) {
        break missingId;
      }

      id = res.ViewIds.second_action_button;
      GarratixTvButton secondActionButton = ViewBindings.findChildViewById(view, id);
      if (secondActionButton == null) {
        break missingId;
      }

      id = res.ViewIds.input_text;
      TextInputEditText inputText = ViewBindings.findChildViewById(view, id);
      if (inputText == null) {
        break missingId;
      }

      id = res.ViewIds.button_row;
      LinearLayoutCompat buttonRow = ViewBindings.findChildViewById(view, id);
      if (buttonRow == null) {
        break missingId;
      }

      id = res.ViewIds.keyboard;
      KeyboardView keyboard = ViewBindings.findChildViewById(view, id);
      if (keyboard == null) {
        break missingId;
      }

      id = res.ViewIds.recycler_list;
      RecyclerView recyclerList = ViewBindings.findChildViewById(view, id);
      if (recyclerList == null) {
        break missingId;
      }

      // The root cast comes after every lookup here, so a missing child is reported before a wrong
      // root type could throw ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) view;

      // rootView and rootLayout receive the same object, the view passed to bind.
      return new SearchScreenBinding((ConstraintLayout) view, firstRadioButton, secondRadioButton, infoText,
          topBar, firstActionButton, secondActionButton, inputText, buttonRow, keyboard, recyclerList,
          rootLayout);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
