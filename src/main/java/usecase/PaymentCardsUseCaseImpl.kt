package usecase

import app.common.result.Resource
import app.data.prefs.Session
import app.network.api.CardApi
import garratix.domain.remote.BaseUseCase
import garratix.tv.data.tv.models.CardDto
import garratix.tv.data.tv.models.CreateCardRequest
import garratix.tv.data.tv.models.CreateCardResponseData
import repository.CardsRepo

/**
 * Each call is wrapped in handle, so repository results and failures reach callers as a Resource
 * rather than being returned directly.
 */
class PaymentCardsUseCaseImpl(appCacheData: Session, private val repo: CardsRepo) : BaseUseCase(appCacheData), CardApi {

    override suspend fun buyTariffWithCard(id: Int, premium: Boolean): Resource<Any> {
        return handle {
            // The flag only picks the repository call: callers pass the row's premium flag, so true
            // pays the premium subscription from the card, false the tariff with this id.
            if(premium){
                repo.payFromCardPremium(id)
            }else{
                repo.payFromCard(id)
            }
        }
    }

    override suspend fun createCard(request: CreateCardRequest): Resource<CreateCardResponseData> {
        return handle {
            repo.addCard(request)
        }
    }

    override suspend fun deleteCard(id: Int): Resource<Any> {
        return handle {
            repo.removeCard(id)
        }
    }

    override suspend fun confirmCard(code: String): Resource<CardDto> {
        return handle {
            repo.confirmCard(code)
        }
    }

    override suspend fun getCards(): Resource<CardDto> {
        return handle {
           repo.getMyCards()
        }
    }
}
