/*
 * Shows a web page in an embedded AgentWeb browser under a native title bar with a back button.
 * start() passes a WebModel under "intent_model", and onCreate reads it back to get the URL, title
 * text and title size. If no model arrives, nothing is loaded and no reports are made. Lifecycle
 * callbacks are forwarded to AgentWeb, and key events reach AgentWeb first. For ad models, a
 * page-cache task is queued on a work thread when the screen is created, and a page-upload task
 * when it is destroyed.
 */
package com.x1262880469.bpo.ui.web

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.KeyEvent
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import app.language.LanguageHelper
import app.ad.ActivityNavigator
import app.track.PageRegistry
import com.just.agentweb.AgentWeb
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseActivity
import l0.w.r
import app.report.init.PageCacheTask
import app.report.init.PageUploadTask
import app.report.init.SafeRunner

class WebViewActivity : BaseActivity() {
	
	private var webModel: WebModel? = null
	private var agentWeb: AgentWeb? = null
	
	// Layout resource of this screen
	override fun getLayoutResId(): Int = R.layout.activity_web_view
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
		
		// If the extra is missing, webModel stays null, so the title, web view and ad reporting
		// are all skipped.
		webModel = intent.getParcelableExtra("intent_model")
		webModel?.let { model ->
			findViewById<TextView>(R.id.tvTitle).text = model.title
			findViewById<TextView>(R.id.tvTitle).textSize = model.textSize
			
			val configuration = resources.configuration
			// The WebView is built from a context made with the current resources configuration,
			// and LanguageHelper.updateConfiguration runs on the activity after it.
			val webView = WebView(createConfigurationContext(configuration)).apply {
				isVerticalScrollBarEnabled = false
			}
			LanguageHelper.updateConfiguration(this)
			
			agentWeb = AgentWeb.with(this)
				.setAgentWebParent(findViewById<FrameLayout>(R.id.flWebRoot), LinearLayout.LayoutParams(-1, -1))
				.useDefaultIndicator(r.U(R.color.app_theme_color), 2)
				.setWebView(webView)
				.setMainFrameErrorView(R.layout.layout_web_error, 0)
				.createAgentWeb()
				.ready()
				.go(model.url)
		}
		
		makeAdReport(true)
	}
	
	// Ad pages report a page enter with the ad extras when created and a page leave when destroyed
	private fun makeAdReport(isResume: Boolean) {
		webModel?.let { model ->
			if (model.isAd) {
				if (isResume) {
					val task = r.u(this, mutableMapOf(
						"fromPageId" to model.fromPageId,
						"advertisementId" to model.advertisementId).apply {
						// fromCategoryId is added only when it is non-empty, while fromPageId and
						// advertisementId are always sent, even as empty strings.
						if (model.fromCategoryId.isNotEmpty()) {
							put("fromCategoryId", model.fromCategoryId)
						}
					})
					SafeRunner.runOnWorkThread(PageCacheTask(task.pageInfo.pageId, task.pageInfo.pageName, task.pageInfo.pageType, task.extDataMap))
				} else {
					val activityPageId = r.u0(this)
					// Only the first registered page with a matching id is uploaded; if none
					// matches, no leave report is sent.
					PageRegistry.pages.firstOrNull {
						it.pageId == activityPageId
					}?.let {
						SafeRunner.runOnWorkThread(PageUploadTask(it.pageId, it.pageName, it.pageType, null))
					}
				}
			}
		}
	}
	
	override fun onPause() {
		agentWeb?.webLifeCycle?.onPause()
		super.onPause()
	}
	
	override fun onResume() {
		agentWeb?.webLifeCycle?.onResume()
		super.onResume()
	}
	
	override fun onDestroy() {
		// AgentWeb is destroyed first, then the leave report is queued, and super.onDestroy runs
		// last.
		agentWeb?.webLifeCycle?.onDestroy()
		
		makeAdReport(false)
		
		super.onDestroy()
	}
	
	/**
	 * A back press closes the screen directly, without going through AgentWeb.
	 */
	override fun onBackPressed() {
		finish()
	}
	
	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		// When AgentWeb consumes the key, the default activity handling is skipped.
		if (agentWeb?.handleKeyEvent(keyCode, event) == true) {
			return true
		}
		return super.onKeyDown(keyCode, event)
	}
	
	@Keep
	data class WebModel(
		val url: String, // 需要打开的地址
		val title: String, // 原生顶部标题展示内容
		val textSize: Float, // 原生顶部标题字号大小
		val isAd: Boolean = false,
		val fromPageId: String = "",
		val fromCategoryId: String = "",
		val advertisementId: String = ""
	) : Parcelable {
		
		/**
		 * Fields are read in the same order that writeToParcel writes them. Null strings become
		 * empty, and a nonzero int becomes isAd = true.
		 */
		constructor(parcel: Parcel) : this(
			parcel.readString() ?: "",
			parcel.readString() ?: "",
			parcel.readFloat(),
			parcel.readInt() != 0,
			parcel.readString() ?: "",
			parcel.readString() ?: "",
			parcel.readString() ?: ""
		)
		
		override fun writeToParcel(parcel: Parcel, flags: Int) {
			parcel.writeString(url)
			parcel.writeString(title)
			parcel.writeFloat(textSize)
			parcel.writeInt(if (isAd) 1 else 0)
			parcel.writeString(fromPageId)
			parcel.writeString(fromCategoryId)
			parcel.writeString(advertisementId)
		}
		
		override fun describeContents(): Int = 0
		
		companion object CREATOR : Parcelable.Creator<WebModel> {
			override fun createFromParcel(parcel: Parcel): WebModel = WebModel(parcel)
			
			override fun newArray(size: Int): Array<WebModel?> = arrayOfNulls(size)
		}
	}
	
	companion object {
		
		fun start(model: WebModel) {
			// The model travels under the same "intent_model" key that onCreate reads.
			ActivityNavigator.instance.launchActivity(WebViewActivity::class.java, mapOf("intent_model" to model))
		}
		
	}
	
}
