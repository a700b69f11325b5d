/*
 * Binds a browse screen layout whose root is a FrameLayout to typed references for its child
 * views. The static bind method looks up each required child by resource ID in a fixed order. It
 * throws a NullPointerException naming the first ID it cannot find, and otherwise passes every
 * found view to the private constructor. The constructor keeps the root and four of the children
 * as public fields, while the other children only have to be present for bind to succeed. getRoot
 * returns the same view that was given to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garratix.tv.utils.views.GarratixCenterDrawableButton;

import uz.turontelecom.garratix.R;

public final class BrowseLayoutBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, held as a FrameLayout after the cast; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BrowseFrameLayout secondaryBrowseFrame;

  @NonNull
  public final GarratixCenterDrawableButton centerButton;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Parameters arrive in bind's lookup order; only rootView and four children are assigned, so
   * exposing another child means declaring a field and assigning it here.
   */
  private BrowseLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull BrowseFrameLayout primaryBrowseFrame,
      @NonNull BrowseFrameLayout secondaryBrowseFrame,
      @NonNull GarratixCenterDrawableButton centerButton,
      @NonNull FrameLayout rootFrame, @NonNull LinearLayoutCompat sideBar,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout contentFrame,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView secondaryRecyclerView,
      @NonNull AppCompatTextView sidebarSubtitle, @NonNull AppCompatTextView sidebarTitle) {
    this.rootView = rootView;
    this.secondaryBrowseFrame = secondaryBrowseFrame;
    this.centerButton = centerButton;
    this.contentFrame = contentFrame;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a new binding on each call without inflating anything, so rootView must already hold
   * this layout's view tree.
   */
  @NonNull
  public static BrowseLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed.
    int id;
    // Any required view that is missing breaks out to the error below.
    missingId: {
      id = R.id.browse_frame_primary;
      BrowseFrameLayout primaryBrowseFrame = ViewBindings.findChildViewById(rootView, id);
      if (primaryBrowseFrame == null) {
        break missingId;
      }

      id = R.id.browse_frame_secondary;
      BrowseFrameLayout secondaryBrowseFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondaryBrowseFrame == null) {
        break missingId;
      }

      id = R.id.center_button;
      GarratixCenterDrawableButton centerButton = ViewBindings.findChildViewById(rootView, id);
      if (centerButton == null) {
        break missingId;
      }

      // No lookup here: the root itself fills the rootFrame slot, and a root that is not a
      // FrameLayout throws ClassCastException at this cast, but only after the first three
      // children were found.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.side_bar;
      LinearLayoutCompat sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.browse_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.browse_secondary_list;
      RecyclerView secondaryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryRecyclerView == null) {
        break missingId;
      }

      id = R.id.sidebar_subtitle;
      AppCompatTextView sidebarSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (sidebarSubtitle == null) {
        break missingId;
      }

      id = R.id.sidebar_title;
      AppCompatTextView sidebarTitle = ViewBindings.findChildViewById(rootView, id);
      if (sidebarTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; returning from inside the block skips
      // the error code that follows it.
      return new BrowseLayoutBinding((FrameLayout) rootView, primaryBrowseFrame,
          secondaryBrowseFrame, centerButton, rootFrame, sideBar, progressBar, contentFrame,
          recyclerView, secondaryRecyclerView, sidebarSubtitle, sidebarTitle);
    }
    // Runs only after a break, and reports only the first missing ID in lookup order: if side_bar
    // and progress_bar are both absent, the message names side_bar. getResourceName supplies the
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
