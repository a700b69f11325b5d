/*
 * Probes one address for a cast receiver. It opens a TCP connection to the cast port, sends a
 * single JSON CHECK_IP command line and parses the single reply line as a CastTvResponse. The
 * streams and the socket are closed on both exits of the try block.
 */
package uz.turontelecom.garratix.cast.networkscan

import androidx.annotation.Keep
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.InetSocketAddress
import java.net.Socket
import com.google.gson.Gson
import uz.turontelecom.garratix.cast.CastMobileConstanta
import uz.turontelecom.core.cast.CastTvResponse
import uz.turontelecom.core.cast.CommandData
import uz.turontelecom.core.cast.TvCommand

@Keep
class CheckIp {
    private val TAG = "TTTCheckIp"

    @Throws(IOException::class)
    fun checkIp(ip: String): CastTvResponse {
        val gson = Gson()
        val socket = Socket()
        // Connection failures, including the 3000 ms connect timeout, reach the caller as
        // IOException; only failures after this point turn into an empty response.
        socket.connect(InetSocketAddress(ip, CastMobileConstanta.PORT), 3000)
        // Reads wait at most 3000 ms, so a silent host ends in the catch block below and yields an
        // empty CastTvResponse.
        socket.soTimeout = 3000
        val outputStreamWriter = OutputStreamWriter(socket.getOutputStream())
        val inputStreamReader = InputStreamReader(socket.getInputStream())
        val printWriter = PrintWriter(outputStreamWriter)
        printWriter.println(gson.toJson(CommandData("-1", TvCommand.CHECK_IP)))
        printWriter.flush()
        outputStreamWriter.flush()
        val bufferedReader = BufferedReader(inputStreamReader)
        try {
            val line = bufferedReader.readLine()
            "checkIp: 6 " + bufferedReader.ready()
            val commandData = gson.fromJson(line, CastTvResponse::class.java)
            bufferedReader.close()
            printWriter.close()
            inputStreamReader.close()
            outputStreamWriter.close()
            socket.close()
            return commandData
        } catch (e: Throwable) {
            bufferedReader.close()
            printWriter.close()
            inputStreamReader.close()
            outputStreamWriter.close()
            socket.close()
            return CastTvResponse()
        }
    }
}
