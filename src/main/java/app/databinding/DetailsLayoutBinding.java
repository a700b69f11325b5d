/*
 * Binds a details screen layout whose root is a ConstraintLayout to typed references for its
 * title, poster, metadata texts, play button and grouping helpers. bind looks up twenty-four
 * children by resource ID in a fixed order and stops at the first one that is absent, throwing a
 * NullPointerException that names it. When all of them are found, it casts the root to
 * ConstraintLayout and hands the views to the private constructor, which stores each one in a
 * public final field. Callers read these fields and getRoot after bind returns; the binding holds
 * no other state.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import garratix.tv.utils.views.GarratixTVLinearLayout;
import garratix.tv.utils.views.GarratixTvButton;
import garratix.tv.utils.views.GarratixTvImageView;

import uz.turontelecom.garratix.R;

public final class DetailsLayoutBinding implements ViewBinding {
  /**
   * Same object given to bind; getRoot returns it so the caller can attach or display the bound
   * tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like mainGroup and titleGroup, this is a ConstraintLayout Group helper: setting its visibility
   * changes the visibility of every view it references, so one call can show or hide several
   * views.
   */
  @NonNull
  public final Group buttonGroup;

  @NonNull
  public final LinearLayoutCompat castLayout;

  @NonNull
  public final AppCompatTextView castText;

  @NonNull
  public final AppCompatTextView channelText;

  @NonNull
  public final AppCompatTextView directorText;

  @NonNull
  public final AppCompatTextView durationText;

  @NonNull
  public final AppCompatTextView extraText;

  @NonNull
  public final LinearLayoutCompat genreLayout;

  @NonNull
  public final AppCompatTextView genreText;

  @NonNull
  public final GarratixTVLinearLayout infoLayout;

  @NonNull
  public final Group mainGroup;

  @NonNull
  public final GarratixTvImageView posterImage;

  @NonNull
  public final GarratixTvButton playButton;

  @NonNull
  public final AppCompatTextView ratingText;

  @NonNull
  public final AppCompatTextView shortDescription;

  @NonNull
  public final AppCompatTextView ageRatingText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView countryText;

  @NonNull
  public final AppCompatTextView audioText;

  @NonNull
  public final AppCompatTextView qualityText;

  @NonNull
  public final Group titleGroup;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView writersText;

  @NonNull
  public final AppCompatTextView yearText;

  /**
   * Parameters follow bind's lookup order, not the field order above. Sixteen of them share the
   * AppCompatTextView type, so swapping two arguments in bind still compiles but wires fields to
   * the wrong views; match names on both sides when editing.
   */
  private DetailsLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Group buttonGroup,
      @NonNull AppCompatTextView titleText, @NonNull LinearLayoutCompat genreLayout,
      @NonNull GarratixTvImageView posterImage, @NonNull AppCompatTextView yearText,
      @NonNull AppCompatTextView ratingText, @NonNull GarratixTvButton playButton,
      @NonNull AppCompatTextView durationText, @NonNull LinearLayoutCompat castLayout,
      @NonNull AppCompatTextView shortDescription, @NonNull AppCompatTextView directorText,
      @NonNull AppCompatTextView writersText, @NonNull GarratixTVLinearLayout infoLayout,
      @NonNull AppCompatTextView extraText, @NonNull Group mainGroup,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView channelText,
      @NonNull AppCompatTextView countryText, @NonNull AppCompatTextView genreText,
      @NonNull AppCompatTextView ageRatingText, @NonNull AppCompatTextView castText,
      @NonNull AppCompatTextView audioText, @NonNull AppCompatTextView qualityText,
      @NonNull Group titleGroup) {
    // Each parameter goes to the field of the same name, and bind never passes null, so every
    // field is set once and stays non-null.
    this.rootView = rootView;
    this.buttonGroup = buttonGroup;
    this.castLayout = castLayout;
    this.castText = castText;
    this.channelText = channelText;
    this.directorText = directorText;
    this.durationText = durationText;
    this.extraText = extraText;
    this.genreLayout = genreLayout;
    this.genreText = genreText;
    this.infoLayout = infoLayout;
    this.mainGroup = mainGroup;
    this.posterImage = posterImage;
    this.playButton = playButton;
    this.ratingText = ratingText;
    this.shortDescription = shortDescription;
    this.ageRatingText = ageRatingText;
    this.subtitleText = subtitleText;
    this.countryText = countryText;
    this.audioText = audioText;
    this.qualityText = qualityText;
    this.titleGroup = titleGroup;
    this.titleText = titleText;
    this.writersText = writersText;
    this.yearText = yearText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a new binding on every call without inflating anything, so rootView must already
   * contain this layout's children.
   */
  @NonNull
  public static DetailsLayoutBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that after a break it still names the lookup that failed.
    int id;
    // Any required view that is missing breaks out to the error below.
    missingId: {
      // Lookup order decides which ID is reported when several are absent: with both title_text
      // and poster_image missing, the search stops at title_text and the message names only that
      // ID.
      id = R.id.button_group;
      Group buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.genre_layout;
      LinearLayoutCompat genreLayout = ViewBindings.findChildViewById(rootView, id);
      if (genreLayout == null) {
        break missingId;
      }

      id = R.id.poster_image;
      GarratixTvImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = R.id.year_text;
      AppCompatTextView yearText = ViewBindings.findChildViewById(rootView, id);
      if (yearText == null) {
        break missingId;
      }

      id = R.id.rating_text;
      AppCompatTextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.play_button;
      GarratixTvButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.duration_text;
      AppCompatTextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.cast_layout;
      LinearLayoutCompat castLayout = ViewBindings.findChildViewById(rootView, id);
      if (castLayout == null) {
        break missingId;
      }

      id = R.id.short_description;
      AppCompatTextView shortDescription = ViewBindings.findChildViewById(rootView, id);
      if (shortDescription == null) {
        break missingId;
      }

      id = R.id.director_text;
      AppCompatTextView directorText = ViewBindings.findChildViewById(rootView, id);
      if (directorText == null) {
        break missingId;
      }

      id = R.id.writers_text;
      AppCompatTextView writersText = ViewBindings.findChildViewById(rootView, id);
      if (writersText == null) {
        break missingId;
      }

      id = R.id.info_layout;
      GarratixTVLinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.extra_text;
      AppCompatTextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      // Group helpers sit in the ConstraintLayout's view tree, so they are found by ID like any
      // other child and are equally required.
      id = R.id.main_group;
      Group mainGroup = ViewBindings.findChildViewById(rootView, id);
      if (mainGroup == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.channel_text;
      AppCompatTextView channelText = ViewBindings.findChildViewById(rootView, id);
      if (channelText == null) {
        break missingId;
      }

      id = R.id.country_text;
      AppCompatTextView countryText = ViewBindings.findChildViewById(rootView, id);
      if (countryText == null) {
        break missingId;
      }

      id = R.id.genre_text;
      AppCompatTextView genreText = ViewBindings.findChildViewById(rootView, id);
      if (genreText == null) {
        break missingId;
      }

      id = R.id.age_rating_text;
      AppCompatTextView ageRatingText = ViewBindings.findChildViewById(rootView, id);
      if (ageRatingText == null) {
        break missingId;
      }

      id = R.id.cast_text;
      AppCompatTextView castText = ViewBindings.findChildViewById(rootView, id);
      if (castText == null) {
        break missingId;
      }

      id = R.id.audio_text;
      AppCompatTextView audioText = ViewBindings.findChildViewById(rootView, id);
      if (audioText == null) {
        break missingId;
      }

      id = R.id.quality_text;
      AppCompatTextView qualityText = ViewBindings.findChildViewById(rootView, id);
      if (qualityText == null) {
        break missingId;
      }

      id = R.id.title_group;
      Group titleGroup = ViewBindings.findChildViewById(rootView, id);
      if (titleGroup == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded. The ConstraintLayout cast comes last,
      // so a root of another type throws ClassCastException rather than the missing-view error,
      // and does so only once every child has been found.
      return new DetailsLayoutBinding((ConstraintLayout) rootView, buttonGroup, titleText,
          genreLayout, posterImage, yearText, ratingText, playButton, durationText, castLayout,
          shortDescription, directorText, writersText, infoLayout, extraText, mainGroup,
          subtitleText, channelText, countryText, genreText, ageRatingText, castText, audioText,
          qualityText, titleGroup);
    }
    // Runs only after a break; getResourceName turns the numeric ID held in id into its
    // package:type/name string, and the failure surfaces to the caller as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
