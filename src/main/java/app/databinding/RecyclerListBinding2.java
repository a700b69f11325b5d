/*
 * Binds a list screen under a ConstraintLayout root with an action button, a FrameLayout, a
 * NestedScrollView, a RecyclerView and a text view. The inflate methods build the tree from
 * LayoutIds.recyclerList and send it to bind. bind resolves five child IDs in a fixed order and
 * either builds the binding or throws naming the first missing ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garratix.tv.utils.views.GarratixTvButton;

import res.LayoutIds;
import res.ViewIds;

public final class RecyclerListBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GarratixTvButton actionButton;

  /**
   * Holds the FrameLayout found under ViewIds.containerLayout.
   */
  @NonNull
  public final FrameLayout clockLayout;

  /**
   * Holds the NestedScrollView found under ViewIds.contentContainer.
   */
  @NonNull
  public final NestedScrollView leftDrawer;

  @NonNull
  public final RecyclerView rvTvList;

  /**
   * Holds the text view found under ViewIds.titleText.
   */
  @NonNull
  public final AppCompatTextView emptyText;

  /**
   * Every looked-up view is stored, but under field names that differ from the parameter names;
   * for example, scrollView becomes leftDrawer.
   */
  private RecyclerListBinding2(@NonNull ConstraintLayout rootView,
      @NonNull GarratixTvButton actionButton, @NonNull FrameLayout containerLayout,
      @NonNull NestedScrollView scrollView, @NonNull RecyclerView recyclerList,
      @NonNull AppCompatTextView emptyText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.clockLayout = containerLayout;
    this.leftDrawer = scrollView;
    this.rvTvList = recyclerList;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerListBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the view to the parent on request; a null parent
    // with a true flag throws.
    View root = inflater.inflate(LayoutIds.recyclerList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerListBinding2 bind(@NonNull View rootView) {
    // Each missing required view breaks out to the exception below.
    int id;
    // id tracks the lookup in progress, so the message names exactly the first absent view. For
    // example, a layout lacking itemList reports ViewIds.itemList even if titleText is also
    // missing.
    missingId: {
      id = ViewIds.actionButton;
      GarratixTvButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.containerLayout;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = ViewIds.contentContainer;
      // ViewIds.contentContainer must resolve to a NestedScrollView here; a FrameLayout with this
      // ID throws ClassCastException on assignment rather than breaking out.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.itemList;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // All five lookups succeeded here; only a root that is not a ConstraintLayout can still
      // fail.
      return new RecyclerListBinding2((ConstraintLayout) rootView, actionButton, containerLayout,
          scrollView, recyclerList, emptyText);
    }
    // Runs only after a break, turning the failed ID into its resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
