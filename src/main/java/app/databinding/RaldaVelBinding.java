/*
 * Inflates or binds the services screen's layout and keeps its root, its top bar and its privacy
 * policy button as fields. inflate always inflates detached, then adds the root to the parent
 * itself when asked. Both inflate paths end in bind, which looks the two children up by id and
 * throws at once if either is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.LinearLayout;
import garratix.tv.utils.views.GarratixTvButton;
import garratix.tv.utils.views.GarratixTvTopBarLayout;

import uz.turontelecom.garratix.R;

/** Holds typed references to the views of screen_about_services (what the build would generate from the layout). */
public final class RaldaVelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GarratixTvTopBarLayout toolbar;

  @NonNull
  public final GarratixTvButton privacyPolicyButton;

  private RaldaVelBinding(@NonNull LinearLayout rootView, @NonNull GarratixTvTopBarLayout toolbar, @NonNull GarratixTvButton privacyPolicyButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.privacyPolicyButton = privacyPolicyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RaldaVelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the XML are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RaldaVelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent, and
    // bind needs that root. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.screen_about_services, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RaldaVelBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block: each failed lookup breaks out with id still naming the view it did not
    // find, and the lines after the block report that id.
    missingId: {
      id = R.id.toolbar;
      GarratixTvTopBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.privacyPolicyButton;
      GarratixTvButton privacyPolicyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyButton == null) {
        break missingId;
      }

      // The cast holds only when the layout's root element is a LinearLayout.
      return new RaldaVelBinding((LinearLayout) rootView, toolbar, privacyPolicyButton);
    }
    // Turns the id into its resource name, so the exception names the absent view, not a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
