/*
 * Shows an app update prompt with the new version's title and description, then lets the user get
 * the update in one of three ways picked by update_channel. Channels 1 and 2 hand off to helper
 * calls and close the dialog. Any other channel downloads the APK through ApkDownloader and
 * streams its status and progress into UpdateProgressButton. When the download is done, the
 * button's install callback launches the system package installer. showUpdate must be used to show
 * the dialog, because onViewCreated reads the values it stores.
 */
package com.x1262880469.bpo.update

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentManager
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.common.dialog.BaseDialogFragment
import com.x1262880469.bpo.model.bean.VersionUpdateInfo
import app.update.ApkDownloader
import l0.w.r
import java.io.File

class UpdateDialog : BaseDialogFragment() {
    /**
     * Entry status for the button, applied only when update_channel is 3; values 1 to 3 match
     * UpdateProgressButton's download, downloading and install constants.
     */
    private var mode = 0
    /** Download state that UpdateDialogStateLambda advances: 1 download, 2 downloading, 3 install. */
    var state = 1
    /**
     * Set only by showUpdate; showing the dialog any other way makes onViewCreated throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var versionUpdateInfo: VersionUpdateInfo
    private var cancelCallback: (() -> Unit)? = null

    fun showUpdate(
        m: FragmentManager,
        mode: Int,
        versionUpdateInfo: VersionUpdateInfo,
        cancelCallback: (() -> Unit)? = null
    ) {
        // Fields are assigned before show() so they are in place when the view is created.
        this.versionUpdateInfo = versionUpdateInfo
        this.mode = mode
        this.cancelCallback = cancelCallback
        super.show(m, "UpdateDialog")
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_update, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back press and outside taps cannot close it, so only the cancel text or a channel action
        // ends the dialog.
        isCancelable = false
        requireView().findViewById<TextView>(R.id.tvUpdateTitle).text =
            "${getString(R.string.update_new_version)}  ${versionUpdateInfo.version}"

        requireView().findViewById<TextView>(R.id.tvUpdateInfo).text = r.Q0(versionUpdateInfo.des)

        run updateBlock@{
            if (versionUpdateInfo.update_channel == 3) {
                // isDownload must be set before status, otherwise the button's setter ignores the
                // new value.
                requireView().findViewById<UpdateProgressButton>(R.id.upbOperate).let {
                    it.isDownload = true
                    it.status = when (mode) {
                        1 -> 1
                        2 -> 2
                        3 -> 3
                        // any other mode leaves the status and the cancel button untouched
                        else -> return@updateBlock
                    }
                }
            }
            // When update is 1 the cancel text is hidden and a running download is stopped, unless
            // mode 2 says a download is in progress and should keep running.
            if (versionUpdateInfo.update == 1) {
                requireView().findViewById<TextView>(R.id.tvUpdateCancel).visibility = View.GONE
                if (mode != 2) ApkDownloader.cancelDownload()
            } else {
                requireView().findViewById<TextView>(R.id.tvUpdateCancel).visibility = View.VISIBLE
            }
        }

        // The download is stopped before the dismiss, and the caller's callback runs last.
        requireView().findViewById<TextView>(R.id.tvUpdateCancel).setOnClickListener {
            ApkDownloader.cancelDownload()
            dismiss()
            cancelCallback?.invoke()
        }

        requireView().findViewById<UpdateProgressButton>(R.id.upbOperate).onDownloadClick = {
            activity?.let {
                when (versionUpdateInfo.update_channel) {
                    1 -> {
                        r.N0(it)
                        dismissAllowingStateLoss()
                    }
                    2 -> { //跳转到google
                        r.O0(
                            it,
                            1,
                            versionUpdateInfo.google_adr ?: "",
                            "",
                            "",
                            "",
                            ""
                        )
                        dismissAllowingStateLoss()
                    }
                    else -> { //应用内下载安装
                        // apk must be non-null on this path or the !! throws; view?. skips updates
                        // that arrive after the dialog's view is gone.
                        ApkDownloader.downloadApk(versionUpdateInfo.apk!!, onStatus = {
                            // 2: done, the button offers the install; 3: failed, it offers a retry
                            when (it) {
                                2 -> view?.findViewById<UpdateProgressButton>(R.id.upbOperate)?.status = 3
                                3 -> view?.findViewById<UpdateProgressButton>(R.id.upbOperate)?.status = 4
                            }
                        }, onProgress = {
                            view?.findViewById<UpdateProgressButton>(R.id.upbOperate)?.progress = it
                        })
                    }
                }
            }
        }
        // A tap anywhere in the container is forwarded to the button's own click listener, so it
        // follows the same status rules.
        requireView().findViewById<LinearLayout>(R.id.lay_container).setOnClickListener {
            requireView().findViewById<UpdateProgressButton>(R.id.upbOperate).performClick()
        }

        requireView().findViewById<UpdateProgressButton>(R.id.upbOperate).onInstallClick = {
            val context = App.instance
            val filePath = ApkDownloader.getApkPath(versionUpdateInfo.apk!!)
            try {
                // Installer intents are started from the application context, so
                // FLAG_ACTIVITY_NEW_TASK is needed on every branch.
                val downloadFile = File(filePath)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { //android7-android8
                    val mIntent = Intent(Intent.ACTION_VIEW)
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val contentUri = FileProvider.getUriForFile(
                        context,
                        "com.x1262880469.bpo.FileProvider",
                        downloadFile
                    )
                    mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    mIntent.setDataAndType(contentUri, "application/vnd.android.package-archive")
                    context.startActivity(mIntent)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//android8+
                    val install = Intent()
                    install.action = Intent.ACTION_INSTALL_PACKAGE
                    val contentUri = FileProvider.getUriForFile(
                        context,
                        "com.x1262880469.bpo.FileProvider",
                        downloadFile
                    )
                    install.setDataAndType(contentUri, "application/vnd.android.package-archive")
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    context.startActivity(install)
                } else {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.setDataAndType(
                        Uri.fromFile(downloadFile),
                        "application/vnd.android.package-archive"
                    )
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                // A failure is only logged; the dialog stays open with the install state, so the
                // user can tap again.
                e.printStackTrace()
            }
        }
    }

    override fun getWidthRatio(): Float = 0.72f
}
