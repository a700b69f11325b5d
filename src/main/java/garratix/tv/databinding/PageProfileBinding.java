/*
 * Binds the page_profile layout, whose root is a NestedScrollView, to twenty-three typed child
 * views. inflate creates the tree, and bind looks each id up in field order, then passes the root
 * and the views to the private constructor. The lookups share one id variable inside the missingId
 * block. The first lookup that returns null breaks out, and the code after the block turns that id
 * into a NullPointerException naming the view. The fields are final and set once, so a binding
 * always mirrors the tree it was made from.
 */
package garratix.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import garratix.tv.utils.views.GarratixTVLinearLayout;
import garratix.tv.utils.views.GarratixTvButton;

import uz.turontelecom.garratix.R;

/** Holds typed references to the views of page_profile (what the build would generate from the layout). */
public final class PageProfileBinding implements ViewBinding {
  /**
   * The root stays private and is reached through getRoot, which returns the NestedScrollView type
   * so callers need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView tvFullName;

  @NonNull
  public final AppCompatTextView tvUserId;

  /**
   * authorizedViewsGroup and unauthorizedViewsGroup are both required: bind fails if either one is
   * missing from the tree.
   */
  @NonNull
  public final LinearLayoutCompat authorizedViewsGroup;

  @NonNull
  public final LinearLayoutCompat subscriptionViews;

  @NonNull
  public final GarratixTVLinearLayout infoLayout;

  @NonNull
  public final AppCompatTextView tvLabelSubscriptions;

  @NonNull
  public final AppCompatTextView tvLabelGoToConnect;

  @NonNull
  public final GarratixTVLinearLayout castLayout;

  @NonNull
  public final AppCompatTextView tvLabelPayment;

  @NonNull
  public final AppCompatTextView tvLabelSelectOption;

  @NonNull
  public final GarratixTVLinearLayout genreLayout;

  @NonNull
  public final AppCompatTextView tvLabelBalance;

  @NonNull
  public final AppCompatTextView tvLabelBalanceAmount;

  /**
   * directorText, titleText, yearText, ratingText and posterImage are all typed GarratixTvButton.
   * The layout must declare these ids with that class, or bind throws ClassCastException at their
   * lookups.
   */
  @NonNull
  public final GarratixTvButton directorText;

  @NonNull
  public final GarratixTvButton titleText;

  @NonNull
  public final GarratixTvButton yearText;

  @NonNull
  public final GarratixTvButton ratingText;

  @NonNull
  public final GarratixTvButton posterImage;

  @NonNull
  public final GarratixTvButton btnLogout;

  @NonNull
  public final LinearLayoutCompat unauthorizedViewsGroup;

  @NonNull
  public final GarratixTvButton playButton;

  @NonNull
  public final GarratixTvButton btnAboutServices;

  @NonNull
  public final GarratixTvButton btnSupport;

  /**
   * The constructor takes the root first, then the views in the same order as the fields and as
   * bind's lookups. Several adjacent parameters share a type, so a swapped argument would still
   * compile; keep the three lists aligned.
   */
  private PageProfileBinding(@NonNull NestedScrollView rootView, @NonNull AppCompatTextView tvFullName, @NonNull AppCompatTextView tvUserId, @NonNull LinearLayoutCompat authorizedViewsGroup, @NonNull LinearLayoutCompat subscriptionViews, @NonNull GarratixTVLinearLayout infoLayout, @NonNull AppCompatTextView tvLabelSubscriptions, @NonNull AppCompatTextView tvLabelGoToConnect, @NonNull GarratixTVLinearLayout castLayout, @NonNull AppCompatTextView tvLabelPayment, @NonNull AppCompatTextView tvLabelSelectOption, @NonNull GarratixTVLinearLayout genreLayout, @NonNull AppCompatTextView tvLabelBalance, @NonNull AppCompatTextView tvLabelBalanceAmount, @NonNull GarratixTvButton directorText, @NonNull GarratixTvButton titleText, @NonNull GarratixTvButton yearText, @NonNull GarratixTvButton ratingText, @NonNull GarratixTvButton posterImage, @NonNull GarratixTvButton btnLogout, @NonNull LinearLayoutCompat unauthorizedViewsGroup, @NonNull GarratixTvButton playButton, @NonNull GarratixTvButton btnAboutServices, @NonNull GarratixTvButton btnSupport) {
    this.rootView = rootView;
    this.tvFullName = tvFullName;
    this.tvUserId = tvUserId;
    this.authorizedViewsGroup = authorizedViewsGroup;
    this.subscriptionViews = subscriptionViews;
    this.infoLayout = infoLayout;
    this.tvLabelSubscriptions = tvLabelSubscriptions;
    this.tvLabelGoToConnect = tvLabelGoToConnect;
    this.castLayout = castLayout;
    this.tvLabelPayment = tvLabelPayment;
    this.tvLabelSelectOption = tvLabelSelectOption;
    this.genreLayout = genreLayout;
    this.tvLabelBalance = tvLabelBalance;
    this.tvLabelBalanceAmount = tvLabelBalanceAmount;
    this.directorText = directorText;
    this.titleText = titleText;
    this.yearText = yearText;
    this.ratingText = ratingText;
    this.posterImage = posterImage;
    this.btnLogout = btnLogout;
    this.unauthorizedViewsGroup = unauthorizedViewsGroup;
    this.playButton = playButton;
    this.btnAboutServices = btnAboutServices;
    this.btnSupport = btnSupport;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PageProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent drops the root's layout attributes, and the root gets default params
    // when it is later added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes inflate return the NestedScrollView itself, which bind casts.
    // Attaching happens afterwards, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.page_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each of the twenty-three steps sets id first and breaks on a null result, so the block
    // reaches the constructor only when every view exists. With tvUserId absent, for example, the
    // lookups stop at the second step and the later views are never searched.
    missingId: {
      id = R.id.tvFullName;
      // findChildViewById searches the subtrees under the root's children, so a view nested inside
      // another bound group is found by id like a direct child. The root itself would not match.
      AppCompatTextView tvFullName = ViewBindings.findChildViewById(rootView, id);
      if (tvFullName == null) {
        break missingId;
      }

      id = R.id.tvUserId;
      AppCompatTextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.authorizedViewsGroup;
      // The generic result is checked against the declared class at this assignment. A view with
      // this id but of another class throws ClassCastException here instead of taking the
      // missing-id path.
      LinearLayoutCompat authorizedViewsGroup = ViewBindings.findChildViewById(rootView, id);
      if (authorizedViewsGroup == null) {
        break missingId;
      }

      id = R.id.subscriptionViews;
      LinearLayoutCompat subscriptionViews = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionViews == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      GarratixTVLinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.tvLabelSubscriptions;
      AppCompatTextView tvLabelSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelSubscriptions == null) {
        break missingId;
      }

      id = R.id.tvLabelGoToConnect;
      AppCompatTextView tvLabelGoToConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelGoToConnect == null) {
        break missingId;
      }

      id = R.id.castLayout;
      GarratixTVLinearLayout castLayout = ViewBindings.findChildViewById(rootView, id);
      if (castLayout == null) {
        break missingId;
      }

      id = R.id.tvLabelPayment;
      AppCompatTextView tvLabelPayment = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelPayment == null) {
        break missingId;
      }

      id = R.id.tvLabelSelectOption;
      AppCompatTextView tvLabelSelectOption = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelSelectOption == null) {
        break missingId;
      }

      id = R.id.genreLayout;
      GarratixTVLinearLayout genreLayout = ViewBindings.findChildViewById(rootView, id);
      if (genreLayout == null) {
        break missingId;
      }

      // tvLabelBalance and tvLabelBalanceAmount are separate ids, each looked up and checked on
      // its own.
      id = R.id.tvLabelBalance;
      AppCompatTextView tvLabelBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelBalance == null) {
        break missingId;
      }

      id = R.id.tvLabelBalanceAmount;
      AppCompatTextView tvLabelBalanceAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelBalanceAmount == null) {
        break missingId;
      }

      id = R.id.directorText;
      GarratixTvButton directorText = ViewBindings.findChildViewById(rootView, id);
      if (directorText == null) {
        break missingId;
      }

      id = R.id.titleText;
      GarratixTvButton titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.yearText;
      GarratixTvButton yearText = ViewBindings.findChildViewById(rootView, id);
      if (yearText == null) {
        break missingId;
      }

      id = R.id.ratingText;
      GarratixTvButton ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.posterImage;
      GarratixTvButton posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      // The lookup order only decides which missing view is reported first, not how the fields are
      // filled.
      id = R.id.btnLogout;
      GarratixTvButton btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.unauthorizedViewsGroup;
      LinearLayoutCompat unauthorizedViewsGroup = ViewBindings.findChildViewById(rootView, id);
      if (unauthorizedViewsGroup == null) {
        break missingId;
      }

      id = R.id.playButton;
      GarratixTvButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.btnAboutServices;
      GarratixTvButton btnAboutServices = ViewBindings.findChildViewById(rootView, id);
      if (btnAboutServices == null) {
        break missingId;
      }

      id = R.id.btnSupport;
      GarratixTvButton btnSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnSupport == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root that is not a NestedScrollView
      // throws ClassCastException even when every child was found.
      return new PageProfileBinding((NestedScrollView) rootView, tvFullName, tvUserId, authorizedViewsGroup, subscriptionViews, infoLayout, tvLabelSubscriptions, tvLabelGoToConnect, castLayout, tvLabelPayment, tvLabelSelectOption, genreLayout, tvLabelBalance, tvLabelBalanceAmount, directorText, titleText, yearText, ratingText, posterImage, btnLogout, unauthorizedViewsGroup, playButton, btnAboutServices, btnSupport);
    }
    // id still holds the failed step's id here, and getResourceName expands it into the full
    // package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
