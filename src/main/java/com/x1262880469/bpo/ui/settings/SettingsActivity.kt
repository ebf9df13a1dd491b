/*
 * A settings screen whose public methods taking a View handle taps: changing country, clearing
 * caches, showing the version, logging out and opening the font-size dialog. A country change
 * rewrites the visible labels in place and sets countryChanged, which makes back() restart
 * MainActivity instead of only finishing. Logout clears the token and user-info preferences, posts
 * the logged-out state on LiveEventBus and leaves through back(). updateLoginState runs at
 * startup, after logout and on each user_info_updated event.
 */
package com.x1262880469.bpo.ui.settings

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import app.prefs.AppSettings
import app.databinding2.SettingsBinding
import app.ui.mine.MineViewModel
import app.ui.text.AppLogger
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseMVVMActivity
import com.x1262880469.bpo.common.dialog.CommonDialogFragment
import com.x1262880469.bpo.country.CheckCountryDialog
import com.x1262880469.bpo.model.bean.UserInfo
import com.x1262880469.bpo.ui.detail.news.SizeChangeFragment
import com.x1262880469.bpo.ui.main.MainActivity
import common.util.AppUtils
import l0.w.r

class SettingsActivity : BaseMVVMActivity<MineViewModel, SettingsBinding>() {

    override fun getViewModelClass() = MineViewModel::class.java
    override fun getLayoutResId() = R.layout.activity_settings
    /**
     * Only changeCountry sets this, and back() reads it to choose between restarting MainActivity
     * and a plain finish.
     */
    private var countryChanged = false

    fun changeCountry(view: View) {
        CheckCountryDialog().showDialog(supportFragmentManager) { country ->
            r.y1("sp_settings", App.instance, "key_edit_lang", true)
            countryChanged = true

            // Each label is reread with getString after the choice, so the screen updates without
            // recreating the activity.
            findViewById<TextView>(R.id.tv_select_country_remind).text = getString(R.string.tv_select_country)
            findViewById<TextView>(R.id.tvChangeUserInfo).text = getString(R.string.change_username_title)

            findViewById<TextView>(R.id.tv_night_mode).text = getString(R.string.tv_night_mode)
            findViewById<TextView>(R.id.tv_not_wifi_play_video).text = getString(R.string.tv_not_wifi_play_video)
            findViewById<TextView>(R.id.tv_message_push).text = getString(R.string.tv_message_push)
            findViewById<TextView>(R.id.tv_font_size).text = getString(R.string.tv_font_size)
            findViewById<TextView>(R.id.tv_clear_cache).text = getString(R.string.tv_clear_cache)
            findViewById<TextView>(R.id.tv_current_version).text = getString(R.string.tv_current_version)
            findViewById<TextView>(R.id.tv_save_traffic_mode).text = getString(R.string.tv_save_traffic_mode)
            // A country of 1 shows the USA label, and any other value shows China.
            findViewById<TextView>(R.id.tvCountry).text = getString(if (country == 1) R.string.country_usa else R.string.country_china)
            findViewById<TextView>(R.id.tvLogout).text = getString(R.string.logout)
            setPageTitle(getString(R.string.setting))
            // The font-size label comes from the view model, so it is reloaded there rather than
            // set here.
            viewModel.loadFontSizeLabel()
        }
    }

    fun clearCache(view: View) {
        CommonDialogFragment().apply {
            positiveRes = R.string.confirm
            negativeRes = R.string.cancel
            messageRes = R.string.confirm_clear_cache
            // This runs only on confirm. It deletes the internal cache directory, and the external
            // one only when external storage is mounted. It then shows the size recomputed after
            // deletion.
            positiveAction = {
                AppUtils.deleteDir(this@SettingsActivity.cacheDir)
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    AppUtils.deleteDir(externalCacheDir)
                }
                findViewById<TextView>(R.id.tvCache).text = AppUtils.getCacheSize(this@SettingsActivity)
            }
        }.showDialog(supportFragmentManager)
    }

    fun currentVersion(view: View?) {
        r.V1("${getString(R.string.tv_current_version)}: V2.4.0")
    }

    //退出
    fun logout(view: View) {
        CommonDialogFragment().apply {
            messageRes = R.string.confirm_logout
            positiveRes = R.string.confirm
            negativeRes = R.string.cancel
            // Both preference files are cleared with apply(), which updates the in-memory values
            // at once and writes to disk in the background.
            positiveAction = {
                App.instance
                    .getSharedPreferences("sp_token", Context.MODE_PRIVATE)
                    .edit().clear().apply()
                App.instance
                    .getSharedPreferences("sp_user_info", Context.MODE_PRIVATE)
                    .edit().clear().apply()

                updateLoginState()
                findViewById<TextView>(R.id.tvLogout).visibility = View.GONE
                LiveEventBus.get("user_login_state_changed", Boolean::class.javaObjectType).post(false)


                back(findViewById<TextView>(R.id.tv_select_country_remind))
            }
        }.showDialog(supportFragmentManager)
    }

    /**
     * When the country changed, this starts MainActivity with IS_BACK_MINE set, posts
     * on_finish_main_activity and then finishes. Otherwise it only finishes.
     */
    override fun back(view: View) {
        if (countryChanged) {
            Intent(this@SettingsActivity, MainActivity::class.java).apply {
                putExtra("IS_BACK_MINE", true)
            }.also {
                startActivity(it)
                LiveEventBus.get("on_finish_main_activity", Boolean::class.javaObjectType).post(true)
                finish()
            }
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        // The system back press takes the same path, so a country change also restarts the main
        // screen here.
        back(findViewById<TextView>(R.id.tv_select_country_remind))
    }

    @SuppressLint("NewApi", "SetTextI18n")
    override fun initData() {
        updateLoginState()
        setPageTitle(getString(R.string.setting))
        setTitleSize(16f)

        Log.v("setting", AppSettings.isMessagePushEnabled().toString())
    }

    override fun onDestroy() {
        // Passing 0 and 0 turns off the closing transition animation.
        overridePendingTransition(0, 0)
        super.onDestroy()
        AppLogger.e("DevTag", "设置页面关闭")
    }

    override fun observeLoginState() {
        super.observeLoginState()
        // Both observers follow this activity's lifecycle. Kind 0 reacts to user info updates and
        // kind 1 reacts to text size changes.
        LiveEventBus.get("user_info_updated", UserInfo::class.java)
            .observe(this, ValueObserver(0, this))
        LiveEventBus.get("text_size_change", Float::class.javaObjectType)
            .observe(this, ValueObserver(1, this))
    }

    /**
     * One Observer class serves both events. Kind 0 refreshes the login state, and any other kind
     * reloads the font-size label; the delivered value itself is ignored.
     */
    @Suppress("UNCHECKED_CAST")
    class ValueObserver<T>(
        private val kind: Int, private val owner: SettingsActivity,
    ) : Observer<T> {
        override fun onChanged(value: T?) {
            if (kind != 0) {
                owner.viewModel.loadFontSizeLabel()
            } else {
                owner.updateLoginState()
            }
        }
    }

    fun setFontSize(view: View) {
        SizeChangeFragment().showDialog(supportFragmentManager)
    }

    fun updateLoginState() {
        // postValue hands the value to the LiveData on the main thread later rather than at once.
        // The same r.Y0() result decides whether user info and the display name are reloaded.
        viewModel.isLoggedIn.postValue(r.Y0())
        if (r.Y0()) {
            viewModel.loadUserInfo()
            viewModel.loadDisplayName()
        }
    }
}
