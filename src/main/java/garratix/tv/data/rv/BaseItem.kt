/*
 * Declares uniqueId, a string that each implementing item must expose.
 */
package garratix.tv.data.rv

import androidx.annotation.Keep

@Keep
interface BaseItem {

    val uniqueId: String
}
