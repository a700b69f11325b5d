/*
 * Maps a card list item's view tree to typed fields for its five text views, with the card itself
 * as root. bind looks up two guidelines and then five text views in order, and throws a
 * NullPointerException naming the first id it cannot find. The guidelines must exist for binding
 * to succeed, though no field keeps them. There is no inflate method here, so callers bind a view
 * that was inflated elsewhere.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView cardFirstText;

  @NonNull
  public final AppCompatTextView cardSecondText;

  @NonNull
  public final AppCompatTextView cardThirdText;

  @NonNull
  public final AppCompatTextView cardFourthText;

  @NonNull
  public final AppCompatTextView cardFifthText;

  private CardListItemBinding(@NonNull CardView rootView, @NonNull Guideline firstGuideline,
      @NonNull Guideline secondGuideline, @NonNull AppCompatTextView cardFirstText,
      @NonNull AppCompatTextView cardSecondText, @NonNull AppCompatTextView cardThirdText,
      @NonNull AppCompatTextView cardFourthText, @NonNull AppCompatTextView cardFifthText) {
    this.rootView = rootView;
    this.cardFirstText = cardFirstText;
    this.cardSecondText = cardSecondText;
    this.cardThirdText = cardThirdText;
    this.cardFourthText = cardFourthText;
    this.cardFifthText = cardFifthText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardListItemBinding bind(@NonNull View view) {
    int id;
    // id is reassigned before each lookup, so a break leaves it naming the view that was not
    // found. For example, a missing card_third_text stops here after both guidelines and the first
    // two texts succeeded.
    missingId: {
      id = res.ViewIds.first_guideline;
      Guideline firstGuideline = ViewBindings.findChildViewById(view, id);
      if (firstGuideline == null) {
        break missingId;
      }

      id = res.ViewIds.second_guideline;
      Guideline secondGuideline = ViewBindings.findChildViewById(view, id);
      if (secondGuideline == null) {
        break missingId;
      }

      id = res.ViewIds.card_first_text;
      AppCompatTextView cardFirstText = ViewBindings.findChildViewById(view, id);
      if (cardFirstText == null) {
        break missingId;
      }

      id = res.ViewIds.card_second_text;
      AppCompatTextView cardSecondText = ViewBindings.findChildViewById(view, id);
      if (cardSecondText == null) {
        break missingId;
      }

      id = res.ViewIds.card_third_text;
      AppCompatTextView cardThirdText = ViewBindings.findChildViewById(view, id);
      if (cardThirdText == null) {
        break missingId;
      }

      id = res.ViewIds.card_fourth_text;
      AppCompatTextView cardFourthText = ViewBindings.findChildViewById(view, id);
      if (cardFourthText == null) {
        break missingId;
      }

      id = res.ViewIds.card_fifth_text;
      AppCompatTextView cardFifthText = ViewBindings.findChildViewById(view, id);
      if (cardFifthText == null) {
        break missingId;
      }

      // Reached only once all seven lookups returned non-null; the cast requires the item's root
      // to be a CardView.
      return new CardListItemBinding((CardView) view, firstGuideline, secondGuideline, cardFirstText,
          cardSecondText, cardThirdText, cardFourthText, cardFifthText);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
