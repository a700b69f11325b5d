package app.network

/**
 * The one place the app's hosts come from. The API base URL (phone "app/..." and TV "tv/..." services
 * alike) is the system property `garratix.api.url` when set (tests and the start command point it at
 * the stub server, e.g. http://127.0.0.1:8080/), else the code's own URL. The socket URL (QR login,
 * device linking) is `garratix.socket.url`, else the API URL when that is set, else the code's own.
 * The TV cast receiver's IP (phone cast client) is `garratix.cast.ip`, else the code's own default.
 * The site's web pages (TV web view) are served from the API host when `garratix.api.url` is set.
 */
object ApiConfig {
    const val DEFAULT_BASE_URL = "https://api.service.example/"
    const val DEFAULT_SOCKET_URL = "https://smart.service.example"

    @JvmStatic
    fun baseUrl(): String {
        val url = System.getProperty("garratix.api.url")?.takeIf { it.isNotBlank() } ?: return DEFAULT_BASE_URL
        return if (url.endsWith("/")) url else "$url/"
    }

    @JvmStatic
    fun socketUrl(): String =
        System.getProperty("garratix.socket.url")?.takeIf { it.isNotBlank() }
            ?: System.getProperty("garratix.api.url")?.takeIf { it.isNotBlank() }?.trimEnd('/')
            ?: DEFAULT_SOCKET_URL

    /** A web page of the service's site (privacy policy ...): on the API host when `garratix.api.url` is set, else [url] itself. */
    @JvmStatic
    fun webUrl(url: String): String =
        if (System.getProperty("garratix.api.url").isNullOrBlank()) url else baseUrl() + java.net.URI(url).path.trimStart('/')

    @JvmStatic
    fun castIp(default: String): String =
        System.getProperty("garratix.cast.ip")?.takeIf { it.isNotBlank() } ?: default
}
