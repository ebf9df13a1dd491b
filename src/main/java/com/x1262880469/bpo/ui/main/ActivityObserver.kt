package com.x1262880469.bpo.ui.main

import androidx.lifecycle.Observer
import com.x1262880469.bpo.App
import app.language.LanguageHelper
import com.x1262880469.bpo.model.bean.Unread
import app.ui.text.AppLogger as Logger
import kotlinx.android.synthetic.main.activity_main.*
import l0.w.r

class ActivityObserver<T>(private val kind: Int, private val activityRef: Any) : Observer<T> {

    override fun onChanged(t: T) {
        when (kind) {
            0 -> {
                // The value is a country code. After saving it, the activity restarts itself so
                // the new language takes effect.
                val appLanguage = (t as Number).toInt()
                Logger.log(
                    Logger.DEFAULT_LEVEL,
                    "AppTrace",
                    "当前国家为:" + when (LanguageHelper.getCountryType()) {
                        1 -> "乌兹别克斯坦"
                        else -> "哈萨克斯坦"
                    },
                    2
                )
                r.y1("sp_settings", App.instance, "key_edit_lang", true)
                LanguageHelper.setCountry(appLanguage, true)
                MainActivity.start(activityRef as MainActivity)
                (activityRef as MainActivity).finish()
            }
            1 -> {
                (t as Boolean)
                (activityRef as MainActivity).showCountryDialog()
            }
            2 -> {
                (t as Boolean)
                (activityRef as MainActivity).finish()
            }
            3 -> {
                val unread = t as Unread
                val tabBar = (activityRef as MainActivity).jpTabBar
                // The badge always goes on the last tab.
                val position = tabBar.tabsCount - 1
                if (unread.total <= 0) {
                    // hide the badge on the last tab; if there are no tab items, the last-tab
                    // position is invalid and hiding the badge throws.
                    tabBar.hideBadge(position)
                    return
                }
                // Counts above 99 show as "99+", so 150 gives "99+" and 7 gives "7".
                val badgeText = if (unread.total > 99) "99+" else unread.total.toString()
                if (tabBar.tabItems != null) {
                    tabBar.showBadge(position, badgeText)
                }
            }
        }
    }
}
