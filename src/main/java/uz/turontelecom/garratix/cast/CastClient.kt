/*
 * Controls a cast receiver over plain TCP. Every command becomes a CommandData, is written as one
 * JSON line, and is sent from a new thread to CastMobileConstanta.IP and PORT. connectToServer
 * starts a 700 ms loop of INFO requests. Each INFO reply updates castStatus and isMute in
 * CastMobileConstanta and is passed to activityListener. searchClient emits server name and IP
 * pairs for the stored IP and for each subnet device that answers CheckIp. searchClient, stopCast
 * and setActivityListener(null) all dispose the same polling subscription.
 */
package uz.turontelecom.garratix.cast

import androidx.annotation.Keep
import kotlin.Pair
import com.google.gson.Gson
import uz.turontelecom.garratix.cast.networkscan.CheckIp
import uz.turontelecom.garratix.cast.networkscan.IPTools
import uz.turontelecom.garratix.cast.networkscan.SubnetDevices
import uz.turontelecom.garratix.cast.networkscan.subnet.Device
import uz.turontelecom.core.cast.CastStatus
import uz.turontelecom.core.cast.CastTvResponse
import uz.turontelecom.core.cast.CommandData
import uz.turontelecom.core.cast.TvCommand
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.TimeUnit

@Keep
object CastClient {

    private val gson = Gson()
    private var activityListener: CastClientListener? = null
    private val TAG = "TTTCastClient"

    private var disposable: Disposable? = null

    private var searching: Boolean = false

    @Synchronized
    private fun sendMessage(data: CommandData) {
        // Each call gets its own thread and socket, and the lock covers only starting the thread,
        // so sends can overlap.
        val t = Thread(Runnable{
            var s: Socket? = null
            try {
                s = Socket()
                // Connect and read both time out after 3000 ms. Any failure is swallowed, so the
                // caller never learns whether a command arrived.
                s.connect(InetSocketAddress(CastMobileConstanta.IP, CastMobileConstanta.PORT), 3000)
                s.soTimeout = 3000

                val outputStream =OutputStreamWriter(s.getOutputStream())
                val inputStream = InputStreamReader(s.getInputStream())

                val out = PrintWriter(outputStream)
                // println adds a line separator after the single JSON object.
                out.println(gson.toJson(data));//sending to server***

                // Flushing pushes the line onto the socket before any reply is awaited.
                outputStream.flush()
                "sendMessage:12 " + data

                // Only INFO waits for a reply. Every other command closes the connection right
                // after writing.
                if (data.command == TvCommand.INFO) {

                    val reader = BufferedReader(inputStream)

                    "sendMessage:2.1 " + data
                    // Gson reads until it has a whole object, and the 3000 ms soTimeout bounds
                    // each wait for data.
                    val response = gson.fromJson(reader,  CastTvResponse::class.java)
                    CastMobileConstanta.castStatus = response.getCastStatus()
                    CastMobileConstanta.isMute = response.isMute()
                    "sendMessage:2.2 " + data
                    // Runs on this background thread, not the main thread.
                    if (activityListener != null) activityListener!!.receiveResult(response)
                }


                inputStream.close()
                outputStream.close()

                s.close()
            } catch (e: Exception) {
            } finally {
                try {
                    // Closes the socket on every path, including after an exception.
                    s?.close()
                } catch (e: Exception) {
                }
            }
        })
        t.start()
    }

    fun connectToServer() {
        // A device that connects now holds no movie of this phone yet, so the next play sends one.
        CastMobileConstanta.movieId = -1
        startClient()
        val commandData = CommandData(CastMobileConstanta.clientId, TvCommand.CONNECT)
        sendMessage(commandData)
    }

    fun info() {
        val commandData = CommandData(CastMobileConstanta.clientId, TvCommand.INFO)
        sendMessage(commandData)
    }

    fun mute() {
        val commandData = CommandData(CastMobileConstanta.clientId, TvCommand.VOLUME_MUTE)
        sendMessage(commandData)
    }

    fun openMovie(movie: Int, link: String, startPos: Long) {
        val commandData =
            CommandData(CastMobileConstanta.clientId, TvCommand.OPEN, 0L, movie, link, startPos)
        sendMessage(commandData)
    }

    fun pause() {
        val commandData = CommandData(CastMobileConstanta.clientId, TvCommand.PAUSE)
        sendMessage(commandData)
    }

    fun play() {
        val commandData = CommandData(CastMobileConstanta.clientId, TvCommand.PLAY)
        sendMessage(commandData)
    }

    fun searchClient(): Observable<Pair<String, String>> {
        // Disposing here also stops the INFO polling started by startClient.
        if (disposable != null) disposable!!.dispose()

        // The stream never completes, so emissions continue until the subscriber disposes.
        return Observable
            .create<Pair<String, String>>({ emitter ->
                val serialEmitter = emitter.serialize()

                try {
                    val check = CheckIp()
                    // The stored IP is checked first and emitted before any subnet result. If the
                    // check fails, nothing is emitted for it.
                    val response = check.checkIp(CastMobileConstanta.IP)
                    if (!emitter.isDisposed) {
                        emitter.onNext(
                            Pair(
                                response.getServerName(),
                                CastMobileConstanta.IP
                            )
                        )
                    }

                } catch (e: Throwable) {
                }


                SubnetDevices.fromLocalAddress().findDevices(object : SubnetDevices.DeviceFoundListener {
                    override fun onDeviceFound(device: Device) {
                        // The phone's own address is skipped.
                        if (device.ip == IPTools.getLocalIPv4Address().hostAddress) {
                            return
                        }
                        // One thread per device, so a slow host does not delay the others.
                        val thread = Thread {
                            val check = CheckIp()
                            try {
                                val response = check.checkIp(device.ip)

                                // The stored IP is skipped here because it was already emitted
                                // above.
                                if (!emitter.isDisposed && device.ip != CastMobileConstanta.IP)
                                    serialEmitter.onNext(
                                        Pair(
                                            response.getServerName(),
                                            device.ip
                                        )
                                    )
                            } catch (e: Throwable) {
                            }
                        }
                        thread.start()


                    }

                    // Nothing happens when the scan ends, and the stream stays open.
                    override fun onFinished(devicesFound: java.util.ArrayList<Device>) {
                    }
                })


            }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())

    }

    fun seekLeft() {
        val commandData = CommandData(CastMobileConstanta.clientId, TvCommand.SEEK_LEFT)
        sendMessage(commandData)
    }

    fun seekRight() {
        val commandData = CommandData(CastMobileConstanta.clientId, TvCommand.SEEK_RIGHT)
        sendMessage(commandData)
    }

    fun seekTo(position: Long) {
        val commandData = CommandData(CastMobileConstanta.clientId, TvCommand.SEEK_TO, position)
        sendMessage(commandData)
    }

    fun setActivityListener(activityListener: CastClientListener?) {
        // Clearing the listener also stops polling.
        if (activityListener == null) {
            CastClient.activityListener = null
            if (disposable != null) {
                disposable!!.dispose()
            }
        } else {
            CastClient.activityListener = activityListener
        }
    }

    fun startClient() {
        // While the current subscription exists and isDisposed is false, the call returns. This keeps
        // more than one from being created.
        if (disposable != null && !disposable!!.isDisposed) return
        // The first tick comes after 700 ms and the next every 700 ms. Each tick starts an INFO
        // thread, so 7 seconds of polling opens about 10 connections.
        disposable = Observable.interval(
            700,
            TimeUnit.MILLISECONDS
        )
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .subscribe({
                try {

                    info()

                } catch (ignored: Exception) {

                }
            })
    }

    fun stopCast() {
        // Stops new INFO ticks before STOP is sent. An INFO thread already started can still
        // finish.
        if (disposable != null) {
            disposable!!.dispose()
        }
        val commandData = CommandData(CastMobileConstanta.clientId, TvCommand.STOP)
        sendMessage(commandData)
        // Set locally at once, without waiting for any reply.
        CastMobileConstanta.castStatus = CastStatus.STOP
        activityListener?.stopCast()
    }

    fun unMute() {
        val commandData = CommandData(CastMobileConstanta.clientId, TvCommand.VOLUME_UN_MUTE)
        sendMessage(commandData)
    }

    fun volumeDown() {
        val commandData = CommandData(CastMobileConstanta.clientId, TvCommand.VOLUME_DOWN)
        sendMessage(commandData)
    }

    fun volumeUp() {
        val commandData = CommandData(CastMobileConstanta.clientId, TvCommand.VOLUME_UP)
        sendMessage(commandData)
    }
}
