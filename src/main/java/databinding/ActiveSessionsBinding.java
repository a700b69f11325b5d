/*
 * Wraps an inflated active_sessions layout in an object whose fields are its header, remove-all
 * button and session list. Each inflate overload ends in bind, and so can a caller that already
 * holds the root view. bind looks up the header, the button and then the list, and builds the
 * object only if it finds all three. If any is absent it throws an error that names the first
 * missing id.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import garratix.tv.utils.views.GarratixTvTopBarLayout;

import uz.turontelecom.garratix.R;

/** Typed references to the views of active_sessions: the header, the remove-all button and the session list. */
public final class ActiveSessionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GarratixTvTopBarLayout header;

  @NonNull
  public final AppCompatButton deleteAllButton;

  @NonNull
  public final RecyclerView sessionsList;

  /**
   * It is private, so bind is the only way to get an instance, and by then every field has been
   * checked to be non-null.
   */
  private ActiveSessionsBinding(@NonNull LinearLayout rootView, @NonNull GarratixTvTopBarLayout header, @NonNull AppCompatButton deleteAllButton, @NonNull RecyclerView sessionsList) {
    this.rootView = rootView;
    this.header = header;
    this.deleteAllButton = deleteAllButton;
    this.sessionsList = sessionsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveSessionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActiveSessionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToParent is false lets the inflater size the root from the
    // parent's layout params. The addView below then does the attaching itself.
    View root = inflater.inflate(R.layout.active_sessions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiveSessionsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the id it tried, so
    // the code after the block knows which view was missing.
    missingId: {
      id = R.id.sessionsHeader;
      GarratixTvTopBarLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.deleteAllSessionsButton;
      AppCompatButton deleteAllButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAllButton == null) {
        break missingId;
      }

      id = R.id.sessionsList;
      RecyclerView sessionsList = ViewBindings.findChildViewById(rootView, id);
      if (sessionsList == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here.
      return new ActiveSessionsBinding((LinearLayout) rootView, header, deleteAllButton, sessionsList);
    }
    // The resource name is readable in a crash log, which the numeric id alone is not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
