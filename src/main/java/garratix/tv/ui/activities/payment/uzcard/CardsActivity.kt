/*
 * Shows the user's saved payment card on a TV screen, or an add-card image when there is none, and
 * lets the user delete the card or open the add-card screen. onCreate asks the view model for user
 * data and the card, then collects two flows: the card flow drives renderCard, and the remove flow
 * reloads the card after a successful removal. Returning from the add-card screen also reloads the
 * card, so every change to the screen comes through the card flow. viewModel is lateinit and read
 * in onCreate, so it must be set before then.
 */
package garratix.tv.ui.activities.payment.uzcard

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.ui3.BaseActivity2
import garratix.tv.data.tv.models.CardDto
import app.common.result.Resource as UIResource
import app.databinding.ButtonImageScreenBinding
import app.dialog2.showDialog
import app.extensions.hide
import app.extensions.show
import kotlinx.coroutines.flow.collectLatest
import uz.turontelecom.garratix.R
import app.payment.card.CardsViewModel

class CardsActivity : BaseActivity2() {

    lateinit var viewModel: CardsViewModel
    private var _binding: ButtonImageScreenBinding? = null
    private val binding get() = _binding!!

    /**
     * Registered when the activity is constructed. Any result, whatever its code, reloads the
     * card.
     */
    private val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        viewModel.getCards()

    }

    companion object {
        /**
         * A null launcher starts the screen without a result callback, so nothing is reloaded when
         * the user returns.
         */
        @JvmName("startFrom") fun start(context: Context, launcher: ActivityResultLauncher<Intent>?) = context.start(launcher)
        fun Context.start(launcher: ActivityResultLauncher<Intent>?) {
            val intent = Intent(this, CardsActivity::class.java)
            if (launcher == null)
                startActivity(intent)
            else
                launcher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ButtonImageScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel.getUserData()
        // The activity handles these clicks in onClick, which matches them by view id.
        binding.imageView.setOnClickListener(this)
        binding.frameContainer.setOnClickListener(this)
        binding.topBar.setOnBackClickListener(this)

        viewModel.getCards()

        // Tints the add icon with the focused colour only while it has focus.
        binding.imageView.setOnFocusChangeListener { _, hasFocus ->
            binding.imageView.setColorFilter(
                ContextCompat.getColor(this, if (!hasFocus) R.color.icon_default else R.color.icon_focused),
                PorterDuff.Mode.SRC_IN
            )
        }

        // collectLatest drops the handling of an older emission when a newer one arrives.
        launchCoroutine {
            viewModel.getCardsFlow().collectLatest(::collectCardsFlow)
        }

        launchCoroutine {
            viewModel.getRemoveFlow().collectLatest {
                handleResource(it, onSuccess = {
                    viewModel.getCards()
                })
            }
        }

        binding.centerDrawableButton.setOnClickListener {
            // The delete dialog opens only after a card with an id has been rendered.
            viewModel.card?.id?.let {
                showDialog(
                    supportFragmentManager,
                    "Удалить карта",
                    R.drawable.ic_remove_card,
                    "Хотите удалить карту?",
                    "Удалить " to {
                        viewModel.removeCard(viewModel.card?.id!!)
                    },
                    "Отмена" to {
                    }
                )
            }
        }

    }

    /**
     * An error is shown the same way as having no card, which brings back the add-card image.
     */
    private fun collectCardsFlow(resource: UIResource<CardDto>) {
        handleResource(resource,
            onError = { renderCard(null) },
            onSuccess = { card -> renderCard(card) }
        )
    }

    private fun renderCard(card: CardDto?) {
        if (card == null) {
            binding.imageView.show()
            binding.centerDrawableButton.hide()
            binding.frameContainer.hide()
            binding.imageView.requestFocus()
            return
        }
        binding.imageView.hide()
        binding.frameContainer.show()
        binding.centerDrawableButton.show()

        viewModel.card = card
        // Swaps the two halves of the stored value. For example, cardExp "2512" becomes "12/25".
        // This needs at least 4 characters, and the grouping below needs 16 digits, or substring
        // throws.
        val exp = StringBuilder().append(card.cardExp.substring(2, 4)).append("/").append(card.cardExp.substring(0, 2)).toString()
        // Group the card number in blocks of four digits
        val cardNumber = StringBuilder().append(card.cardNumber.substring(0,4)).append(" ").append(card.cardNumber.substring(4,8)).append(" ").append(card.cardNumber.substring(8,12)).append(" ").append(card.cardNumber.substring(12,16)).toString()
        binding.messageText.text = exp
        binding.titleText.text = cardNumber
        binding.detailText.text = card.ownerName
        // Numbers that start with 8600 get the Uzcard icon, and all others get the generic icon.
        val imgRes = if (card.cardNumber.startsWith("8600")) R.drawable.ic_uzcard else R.drawable.ic_other_card
        binding.secondImageView.setImageResource(imgRes)
        // Focus moves to the view that stays visible, just as the empty case focuses imageView.
        binding.frameContainer.requestFocus()
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.imageView -> {
                // with(AddCardActivity) brings its companion's Context.start extension into scope.
                // Passing activityLauncher makes the return from that screen reload the card.
                with(AddCardActivity) { start(launcher = activityLauncher) }
            }
            // ivBack is the id the top bar reports for its back button.
            R.id.ivBack -> finish()
        }
    }

}
