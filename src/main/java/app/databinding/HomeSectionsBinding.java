/*
 * Binds a home screen layout holding a banner list, three recycler lists and section headings to
 * typed fields. bind resolves nine child ids in order and treats the passed view itself as the
 * root layout, throwing a NullPointerException that names the first id not found. Of the resolved
 * views, the binding keeps the banner list, the content layout, the three lists and the two
 * section texts. The banner view, the sections container and the section view only have to exist.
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

import garratix.tv.utils.views.GarratixBannerRv;

public final class HomeSectionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the custom banner list, so a view of another type under banner_list fails with
   * ClassCastException in bind instead of the missing-id error.
   */
  @NonNull
  public final GarratixBannerRv bannerList;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final RecyclerView thirdList;

  @NonNull
  public final AppCompatTextView firstSectionText;

  @NonNull
  public final AppCompatTextView secondSectionText;

  private HomeSectionsBinding(@NonNull ConstraintLayout rootView, @NonNull View bannerView,
      @NonNull GarratixBannerRv bannerList, @NonNull ConstraintLayout rootLayout,
      @NonNull LinearLayoutCompat sectionsContainer, @NonNull ConstraintLayout contentLayout,
      @NonNull RecyclerView firstList, @NonNull RecyclerView secondList,
      @NonNull RecyclerView thirdList, @NonNull AppCompatTextView firstSectionText,
      @NonNull View sectionView, @NonNull AppCompatTextView secondSectionText) {
    this.rootView = rootView;
    this.bannerList = bannerList;
    this.contentLayout = contentLayout;
    this.firstList = firstList;
    this.secondList = secondList;
    this.thirdList = thirdList;
    this.firstSectionText = firstSectionText;
    this.secondSectionText = secondSectionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSectionsBinding bind(@NonNull View view) {
    int id;
    // Lookups run in the order below and stop at the first null, so a layout missing both
    // first_list and third_list reports only first_list.
    missingId: {
      id = res.ViewIds.banner_view;
      View bannerView = ViewBindings.findChildViewById(view, id);
      if (bannerView == null) {
        break missingId;
      }

      id = res.ViewIds.banner_list;
      GarratixBannerRv bannerList = ViewBindings.findChildViewById(view, id);
      if (bannerList == null) {
        break missingId;
      }

      // The root itself serves as rootLayout without any lookup, so it can never trigger the
      // missing-id error. A root that is not a ConstraintLayout throws ClassCastException here,
      // before the remaining lookups run.
      ConstraintLayout rootLayout = (ConstraintLayout) view;

      id = res.ViewIds.sections_container;
      LinearLayoutCompat sectionsContainer = ViewBindings.findChildViewById(view, id);
      if (sectionsContainer == null) {
        break missingId;
      }

      id = res.ViewIds.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = res.ViewIds.first_list;
      RecyclerView firstList = ViewBindings.findChildViewById(view, id);
      if (firstList == null) {
        break missingId;
      }

      id = res.ViewIds.second_list;
      RecyclerView secondList = ViewBindings.findChildViewById(view, id);
      if (secondList == null) {
        break missingId;
      }

      id = res.ViewIds.third_list;
      RecyclerView thirdList = ViewBindings.findChildViewById(view, id);
      if (thirdList == null) {
        break missingId;
      }

      id = res.ViewIds.first_section_text;
      AppCompatTextView firstSectionText = ViewBindings.findChildViewById(view, id);
      if (firstSectionText == null) {
        break missingId;
      }

      id = res.ViewIds.section_view;
      View sectionView = ViewBindings.findChildViewById(view, id);
      if (sectionView == null) {
        break missingId;
      }

      id = res.ViewIds.second_section_text;
      AppCompatTextView secondSectionText = ViewBindings.findChildViewById(view, id);
      if (secondSectionText == null) {
        break missingId;
      }

      // rootLayout and the first argument are the same object, the view passed to bind.
      return new HomeSectionsBinding((ConstraintLayout) view, bannerView, bannerList, rootLayout,
          sectionsContainer, contentLayout, firstList, secondList, thirdList, firstSectionText, sectionView,
          secondSectionText);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
