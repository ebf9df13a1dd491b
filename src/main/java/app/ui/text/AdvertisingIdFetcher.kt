/*
 * Blocks the calling worker thread while it reads the advertising ID. It binds to the identifier
 * service, then waits on a one-slot queue until the connection callback hands over the binder. It
 * sends one raw Parcel transaction, reads the string reply and unbinds once the bind has
 * succeeded. Each AdIdServiceConnection is single-use, because its binder can be taken only once.
 */
package app.ui.text

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue

/**
 * 获取 Google 广告 ID
 */
object AdvertisingIdFetcher {
    /**
     * 方法会阻塞当前调用线程
     */
    @JvmStatic
    @Throws
    fun fetchAdvertisingId(context: Context): String? {
        // The binder arrives through a callback on the main thread while takeBinder blocks, so a
        // main-thread caller gets this fixed message string instead of an id.
        if (Looper.getMainLooper() === Looper.myLooper()) {
            return "Cannot call in the main thread, You must call in the other thread"
        }

        try {
            // Throws if the store package is not installed, so the service bind is never
            // attempted.
            context.packageManager.getPackageInfo("com.android.vending", 0)
        } catch (e: Exception) {
            throw e
        }

        val connection = AdIdServiceConnection()
        val intent = Intent("com.google.android.gms.ads.identifier.service.START")
        intent.setPackage("com.google.android.gms")

        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw IOException("Google Play connection failed")
        }

        return try {
            val binder = connection.takeBinder()
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                // The reply holds an exception header first, then the id string, which becomes the
                // method's return value.
                binder.transact(1, data, reply, 0)
                reply.readException()
                reply.readString()
            } finally {
                reply.recycle()
                data.recycle()
            }
        } catch (e: Exception) {
            throw e
        } finally {
            // Runs after both success and failure once the bind succeeded, so the connection is
            // not left bound.
            context.unbindService(connection)
        }

    }

    class AdIdServiceConnection : ServiceConnection {
        var connected = false
        val binderQueue = LinkedBlockingQueue<IBinder>(1)

        /**
         * The check lets the binder be taken at most once per connection, and a second call
         * throws. The call blocks until onServiceConnected puts the binder into the queue.
         */
        fun takeBinder(): IBinder {
            check(!connected)
            connected = true
            return binderQueue.take()
        }

        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder) {
            try {
                binderQueue.put(iBinder)
            } catch (e: InterruptedException) {
            }

        }

        override fun onServiceDisconnected(componentName: ComponentName) = Unit
    }
}
