/*
 * Exposes card and tariff-payment API calls to the UI as hot streams of Resource values. Each
 * public action starts a coroutine through launchScoped, emits Resource.Loading on its own flow,
 * then emits whatever the matching CardApi or UserApi call returns. The flows are
 * MutableSharedFlow with default settings and keep no replay, so a collector must subscribe before
 * an action is called to see its Loading and result.
 */
package app.payment.card

import app.common.result.Resource
import app.network.api.CardApi
import app.network.api.UserApi
import app.ui3.BaseViewModel
import garratix.tv.data.tv.models.CardDto
import garratix.tv.data.tv.models.CreateCardRequest
import garratix.tv.data.tv.models.CreateCardResponseData
import garratix.tv.data.tv.models.UserDto
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.CoroutineScope

class CardsViewModel(
    private val cardsUseCase: CardApi,
    private val getMeUseCase: UserApi
) : BaseViewModel() {

    var card: CardDto? = null

    /**
     * Each flow carries one kind of request, so two overlapping calls of the same action can
     * interleave their Loading and result emissions.
     */
    private val cardsFlow = MutableSharedFlow<Resource<CardDto>>()
    private val confirmFlow = MutableSharedFlow<Resource<CardDto>>()
    private val createResponseFlow = MutableSharedFlow<Resource<CreateCardResponseData>>()
    private val removeFlow = MutableSharedFlow<Resource<Any>>()
    private val createCardFlow = MutableSharedFlow<Resource<Any>>()
    private val userFlow = MutableSharedFlow<Resource<UserDto>>()

    /**
     * The getters return read-only types, so only this class can emit.
     */
    fun getCardsFlow(): SharedFlow<Resource<CardDto>> = cardsFlow
    fun getConfirmFlow(): SharedFlow<Resource<CardDto>> = confirmFlow
    fun getCreateResponseFlow(): SharedFlow<Resource<CreateCardResponseData>> = createResponseFlow
    fun getRemoveFlow(): SharedFlow<Resource<Any>> = removeFlow
    fun getCreateCardFlow(): Flow<Resource<Any>> = createCardFlow

    /**
     * Every action below goes through this wrapper, so all of them run in the scope that
     * launchScoped provides.
     */
    private fun launch(block: suspend CoroutineScope.() -> Unit) = launchScoped(block = block)

    fun getCards() {
        launch {
            cardsFlow.emit(Resource.Loading)
            cardsFlow.emit(cardsUseCase.getCards())
        }
    }

    fun getUserData() {
        launch {
            userFlow.emit(Resource.Loading)
            userFlow.emit(getMeUseCase.getUser())
        }
    }

    fun confirmCard(code: String) {
        launch {
            confirmFlow.emit(Resource.Loading)
            confirmFlow.emit(cardsUseCase.confirmCard(code))
        }
    }

    fun removeCard(cardId: Int) {
        launch {
            removeFlow.emit(Resource.Loading)
            removeFlow.emit(cardsUseCase.deleteCard(cardId))
        }
    }

    fun createCardRequest(createCardRequest: CreateCardRequest) {
        launch {
            createResponseFlow.emit(Resource.Loading)
            createResponseFlow.emit(cardsUseCase.createCard(createCardRequest))
        }
    }

    fun buyTariffWithCard(tariffId: Int?, premium: Boolean) {
        // A null tariffId ends the call before any coroutine starts, so the flow receives neither
        // Loading nor a result.
        tariffId ?: return

        launch {
            createCardFlow.emit(Resource.Loading)
            createCardFlow.emit(cardsUseCase.buyTariffWithCard(tariffId, premium))
        }
    }

}
