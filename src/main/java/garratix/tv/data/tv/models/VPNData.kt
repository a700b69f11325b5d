/*
 * Wraps one boolean VPN flag in a data class that @Keep protects from code shrinking.
 */
package garratix.tv.data.tv.models

import androidx.annotation.Keep

@Keep
data class VPNData(
    val isVpn: Boolean
)
