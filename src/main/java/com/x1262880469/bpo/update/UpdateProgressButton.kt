/*
 * A download/install control that inflates its own layout and shows one of four states: a download
 * label, a progress bar with a percentage, an install label, or a retry label. Its click listener
 * reads the current status and calls either onDownloadClick or onInstallClick. A download click
 * also moves the button to the downloading state. Status changes take effect only after isDownload
 * is set true. Before that, every click keeps calling onDownloadClick.
 */
package com.x1262880469.bpo.update

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.x1262880469.bpo.R
import l0.w.r

@SuppressLint("SetTextI18n")
class UpdateProgressButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs) {

    var onDownloadClick: (() -> Unit)? = null
        set(value) {
            field = value
        }
    var onInstallClick: (() -> Unit)? = null
        set(value) {
            field = value
        }
    var isDownload: Boolean = false //可下载标识

    /**
     * Values outside the four constants are stored but change no views.
     */
    var status: Int = STATUS_DOWNLOAD
        set(value) {
            if (!isDownload) return
            field = value
            when (field) {
                STATUS_INSTALL -> {
                    findViewById<TextView>(R.id.tvDownloadOrInstallOrError).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvDownloadOrInstallOrError).text =
                        context.getString(R.string.update)
                    findViewById<ProgressBar>(R.id.pbProgress).visibility = View.GONE
                    findViewById<TextView>(R.id.tvProgressValue).visibility = View.GONE
                }
                STATUS_DOWNLOAD -> {
                    findViewById<TextView>(R.id.tvDownloadOrInstallOrError).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvDownloadOrInstallOrError).text =
                        context.getString(R.string.download)
                    findViewById<ProgressBar>(R.id.pbProgress).visibility = View.GONE
                    findViewById<TextView>(R.id.tvProgressValue).visibility = View.GONE
                }
                STATUS_DOWNLOADING -> {
                    findViewById<TextView>(R.id.tvDownloadOrInstallOrError).visibility = View.GONE
                    findViewById<ProgressBar>(R.id.pbProgress).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvProgressValue).visibility = View.VISIBLE
                    // Resets the bar and the percentage text so a retry does not start from the
                    // last attempt's value.
                    progress = 0
                }
                STATUS_DOWNLOAD_FAILED -> {
                    findViewById<TextView>(R.id.tvDownloadOrInstallOrError).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvDownloadOrInstallOrError).text =
                        context.getString(R.string.failed_and_redownload)
                    findViewById<ProgressBar>(R.id.pbProgress).visibility = View.GONE
                    findViewById<TextView>(R.id.tvProgressValue).visibility = View.GONE
                }
            }
        }

    var progress: Int = 0
        set(value) {
            field = value
            findViewById<ProgressBar>(R.id.pbProgress).progress = value
            findViewById<TextView>(R.id.tvProgressValue).text = "${value}%"
            // Picks the percentage text colour. For example, 49 uses the content colour and 50
            // switches to the bright colour.
            if (field < 50) {
                findViewById<TextView>(R.id.tvProgressValue).setTextColor(r.U(R.color.text_color_content))
            } else {
                findViewById<TextView>(R.id.tvProgressValue).setTextColor(r.U(R.color.text_color_bright))
            }
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_update_progress_button, this, true)
        setOnClickListener {
            // Download and retry both call the callback and then move to downloading. The second
            // check then fails within the same click, so one tap never downloads and installs at
            // once. While downloading, taps do nothing.
            if (status == STATUS_DOWNLOAD || status == STATUS_DOWNLOAD_FAILED) {
                onDownloadClick?.invoke()
                status = STATUS_DOWNLOADING
            }
            if (status == STATUS_INSTALL) {
                onInstallClick?.invoke()
            }
        }
    }


    companion object {
        /**
         * These values are shared with the mode that UpdateDialog maps straight into status.
         */
        const val STATUS_DOWNLOAD = 1
        const val STATUS_DOWNLOADING = 2
        const val STATUS_INSTALL = 3
        const val STATUS_DOWNLOAD_FAILED = 4
    }
}
