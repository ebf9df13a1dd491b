/*
 * Dispatches LiveEventBus payloads by the eventType fixed at construction: 0 calls
 * GilosAdsCache.loadCacheFromDisk, hands preloadAdCoroutine to r.j1 and sets
 * MainActivity.languageChanged; 1 passes the String payload to r.V1; other values do nothing.
 */
package com.x1262880469.bpo.ui.main

import androidx.lifecycle.Observer
import app.ads.preloadAdCoroutine
import app.ads.GilosAdsCache
import l0.w.r

class GlobalEventObserver<T>(private val eventType: Int) : Observer<T> {

    override fun onChanged(t: T) {
        when (eventType) {
            0 -> {
                (t as Number).toInt()
                GilosAdsCache.loadCacheFromDisk()
                r.j1({ preloadAdCoroutine() })
                MainActivity.languageChanged = true
            }
            1 -> r.V1(t as String)
        }
    }
}
