package app.http2

import java.io.IOException

/** Thrown when a stream is reset; [errorCode] tells why. */
class StreamResetException(val errorCode: ErrorCode) : IOException("stream was reset: $errorCode")
