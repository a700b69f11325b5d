package app.network.api;

import app.common.result.Resource;
import garratix.tv.data.tv.models.CategoriesAndItemsDto;
import garratix.tv.data.tv.models.IPTVStreamUrlDto;
import garratix.tv.data.tv.models.IpTvUIData;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface IptvApi {

    /**
     * tvCatId is a boxed Integer, so null can be passed, unlike the int ids used elsewhere.
     */
    Object getCategoriesAndItems(
            Integer tvCatId,
            Continuation<? super Resource<CategoriesAndItemsDto>> $completion
    );

    /**
     * A plain Flow with no continuation, so calling this does not suspend.
     */
    kotlinx.coroutines.flow.Flow<Resource<List<IpTvUIData>>> observeChannels();

    Object getIptvStreamUrl(
            int categoryId,
            Continuation<? super Resource<IPTVStreamUrlDto>> $completion
    );
}
