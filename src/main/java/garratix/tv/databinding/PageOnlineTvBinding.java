/*
 * Binds the page_online_tv layout. inflate builds the tree, and bind finds browseLayout,
 * recyclerView, progressLayout and centerButton by id, in that order, then wraps them with the
 * ConstraintLayout root. A missing id ends the lookups at once and throws a NullPointerException
 * with that view's resource name, so no partly filled binding is ever created. findChildViewById
 * searches below the root's children, so the root itself is never matched by an id.
 */
package garratix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.FrameLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.BrowseFrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import garratix.tv.utils.views.GarratixCenterDrawableButton;

import uz.turontelecom.garratix.R;

/** Holds typed references to the views of page_online_tv (what the build would generate from the layout). */
public final class PageOnlineTvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BrowseFrameLayout browseLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout progressLayout;

  @NonNull
  public final GarratixCenterDrawableButton centerButton;

  private PageOnlineTvBinding(@NonNull ConstraintLayout rootView, @NonNull BrowseFrameLayout browseLayout, @NonNull RecyclerView recyclerView, @NonNull FrameLayout progressLayout, @NonNull GarratixCenterDrawableButton centerButton) {
    this.rootView = rootView;
    this.browseLayout = browseLayout;
    this.recyclerView = recyclerView;
    this.progressLayout = progressLayout;
    this.centerButton = centerButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageOnlineTvBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_width and layout_height attributes are not turned into
    // layout params. A caller that will add the root to a container should pass that container
    // with attachToParent false instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageOnlineTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_online_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageOnlineTvBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.browseLayout;
      // The generic lookup result is cast to BrowseFrameLayout at this assignment. A view with
      // this id but of another class therefore throws ClassCastException here, not the
      // NullPointerException below.
      BrowseFrameLayout browseLayout = ViewBindings.findChildViewById(rootView, id);
      if (browseLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.centerButton;
      GarratixCenterDrawableButton centerButton = ViewBindings.findChildViewById(rootView, id);
      if (centerButton == null) {
        break missingId;
      }

      return new PageOnlineTvBinding((ConstraintLayout) rootView, browseLayout, recyclerView, progressLayout, centerButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
