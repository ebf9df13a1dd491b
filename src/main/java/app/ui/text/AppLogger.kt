/*
 * Sends debug logging to android.util.Log behind a single flag. Every method checks
 * GeneratedFlags.LOG_DEBUG on each call and does nothing when it is false. The overloads that take
 * a logger and a mask simply forward to the two-argument methods.
 */
package app.ui.text

import android.util.Log
import app.databinding.GeneratedFlags

/**
 * The app's debug log. Nothing is written unless GeneratedFlags.LOG_DEBUG is on (off in the
 * production environment).
 *
 * Callers reach it under several names (logger, instance, Logger, level, tag, ...); all of them are
 * this same object. The four-argument forms take that object first and a trailing default-argument
 * mask, which is ignored.
 */
object AppLogger {
    val logger: AppLogger get() = this
    val instance: AppLogger get() = this
    @get:JvmName("getLoggerAlias")
    val Logger: AppLogger get() = this
    val logType: AppLogger get() = this
    val logConfig: AppLogger get() = this
    val level: AppLogger get() = this
    val logLevel: AppLogger get() = this
    val enabled: AppLogger get() = this
    val logEnabled: AppLogger get() = this
    val isDebug: AppLogger get() = this
    val config: AppLogger get() = this
    val tag: AppLogger get() = this
    val DEFAULT_LEVEL: AppLogger get() = this

    fun d(tag: String, msg: String) {
        if (GeneratedFlags.LOG_DEBUG) Log.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        if (GeneratedFlags.LOG_DEBUG) Log.i(tag, msg)
    }

    /**
     * b writes at info level, the same as i.
     */
    fun b(tag: String, msg: String) {
        if (GeneratedFlags.LOG_DEBUG) Log.i(tag, msg)
    }

    fun e(tag: String, msg: String) {
        if (GeneratedFlags.LOG_DEBUG) Log.e(tag, msg)
    }

    /**
     * log writes at debug level, the same as d.
     */
    fun log(tag: String, msg: String) {
        if (GeneratedFlags.LOG_DEBUG) Log.d(tag, msg)
    }

    /**
     * The logger argument is not read either. Any AppLogger reference, alias or not, gives the
     * same result.
     */
    fun e(logger: AppLogger, tag: String, log: String, mask: Int = 0) = e(tag, log)

    fun log(logger: AppLogger, tag: String, msg: String, mask: Int = 0) = log(tag, msg)

    fun print(logger: AppLogger, tag: String, msg: String, mask: Int = 0) = log(tag, msg)
}

/** Logs this text under the tag "AppLogger". */
fun String.log() = AppLogger.log("AppLogger", this)

/** Logs this text at debug level under the tag "AppLogger". */
fun String.d() = AppLogger.d("AppLogger", this)
