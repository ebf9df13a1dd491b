/*
 * Sets up app-wide state when the process starts. onCreate stores the instance, installs the
 * load-more footer and may reset the language. Only in the main process does it register activity
 * callbacks and run AppInitializer. The callbacks keep pendingCount as a count of started
 * activities. The first start calls preloadAd, which loads a cached launch-ad image through Glide,
 * and each resume sets adReady from whether splashBitmap is set. Memory callbacks are passed on to
 * Glide.
 */
package com.x1262880469.bpo

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import app.databinding.ActivityCreatedCallback
import app.databinding.ActivityDestroyedCallback
import app.databinding.AppInitializer
import app.databinding.BitmapTarget
import app.ads.GilosAdsCache
import app.prefs.AppSettings
import app.ad.MoshiHolder
import app.listeners.ActivityCallbacks
import app.language.LanguageHelper
import app.loadmore.LoadMoreView
import com.chad.library.adapter.base.module.LoadMoreModuleConfig
import com.bumptech.glide.Glide
import com.x1262880469.bpo.model.bean.GilosAdsWrap
import com.x1262880469.bpo.ui.ad.AdFragmentDialog
import androidx.multidex.MultiDexApplication
import l0.w.r

/**
 * App
 * App 是应用的入口类, 主要负责应用的初始化工作, 以及应用的生命周期管理.
 *
 * @see MultiDexApplication
 * @see ActivityCallbacks
 * @see AppInitializer
 * @see GilosAdsCache
 *
 * @property pendingCount Activity 计数.
 * @property adReady 广告是否准备完成
 * @property splashBitmap 启动图片的 Bitmap.
 * @property adDialog 启动广告的 AdFragmentDialog.
 */
class App : MultiDexApplication() {
  companion object {
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var instance: App

    var isLoaded = false
    var enabled = true

    /**
     * 本进程是否已展示过启动广告.
     */
    var launchAdShown = false

    /**
     * 加载启动广告的本地图片.
     */
    fun preloadAd(context: App) {
      val launchAds = AppSettings.getLaunchAd()

      // A missing or empty stored value means no image is preloaded.
      if (!launchAds.isNullOrEmpty()) {
        // Malformed JSON is caught and treated as no ad, so a bad stored value cannot crash
        // startup.
        val launchAdsRes = try {
          MoshiHolder.moshi.adapter(GilosAdsWrap.LaunchAdsRes::class.java).fromJson(launchAds)
        } catch (e: Exception) {
          null
        }

        // Only ads with fileType 1 are decoded as a bitmap; any other type skips preloading.
        if (launchAdsRes != null && launchAdsRes.fileType == 1) {
          // The image comes only from the local cache, not from the url, so nothing is loaded
          // until the file has been cached.
          val localPath = GilosAdsCache.instance.getLocalPath(launchAdsRes.url)
          if (!localPath.isNullOrEmpty()) {
            Glide.with(context)
              .asBitmap()
              .load(localPath)
              .into(BitmapTarget(context))
          }
        }
      }
    }
  }

  override fun onCreate() {
    super.onCreate()
    instance = this
    // Every list's load-more footer is the app's own, in the app's language.
    LoadMoreModuleConfig.defLoadMoreView = LoadMoreView()

    if (AppSettings.isMainGuideShown()) {
      if (r.A0("sp_settings", instance, "key_edit_lang", false).not()) {
        // 老用户未手动修改过语言时重新设置语言
        LanguageHelper.setCountry(1, false)
      }
    }

    // getCurrentProcessName returns an empty string when no match is found, so that process is
    // treated as not the main one.
    val isMainProcess = instance.packageName == getCurrentProcessName(this)
    if (isMainProcess) {
      // Because of the post-increment, only the start that moves pendingCount from 0 to 1 calls
      // preloadAd. For example, coming back after every activity has stopped counts 0 to 1 and
      // preloads again. A second activity starting counts 1 to 2 and does not.
      registerActivityLifecycleCallbacks(
        ActivityCallbacks(
          onCreated = ActivityCreatedCallback,
          onStarted = { _ -> if (pendingCount++ == 0) preloadAd(this) },
          onResumed = { _ -> adReady = splashBitmap != null },
          onStopped = { _ -> pendingCount-- },
          onDestroyed = ActivityDestroyedCallback,
        )
      )
      // Runs after the callbacks are registered, and only in the main process.
      r.j1(AppInitializer(this, null), null, 2)
    }
  }

  /**
   * 返回当前进程名, 找不到时返回空字符串.
   */
  private fun getCurrentProcessName(context: Context): String {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    for (process in activityManager.runningAppProcesses) {
      // The running process is matched by pid, not by name.
      if (process.pid == android.os.Process.myPid()) {
        return process.processName
      }
    }
    return ""
  }

  override fun onLowMemory() {
    super.onLowMemory()
    Glide.get(this).onLowMemory()
  }

  override fun onTrimMemory(level: Int) {
    super.onTrimMemory(level)
    // Clears Glide's memory cache at every trim level, whatever the level value.
    Glide.get(this).clearMemory()
  }

  /**
   * Activity 计数.
   */
  var pendingCount: Int = 0

  /**
   * 可见的 Activity 计数 (不含闪屏), 由 AppLifecycleCallback 维护.
   */
  var activityCount: Int = 0

  /**
   * 推送启动时为 true: 下次回到前台时关闭启动广告而不展示.
   */
  var dismissAdOnResume: Boolean = false

  /**
   * 广告是否准备完成
   */
  var adReady: Boolean = false

  /**
   * 启动图片的 Bitmap.
   */
  var splashBitmap: Bitmap? = null

  /**
   * 启动广告的 AdFragmentDialog.
   */
  var adDialog: AdFragmentDialog? = null
}
