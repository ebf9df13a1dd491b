/*
 * A suspending callback that makes one request and posts its result as an Unread; nothing is
 * posted when the request throws, since the exception leaves invoke first.
 */
package com.x1262880469.bpo.ui.main

import app.network.ApiClient
import com.jeremyliao.liveeventbus.LiveEventBus
import com.x1262880469.bpo.model.bean.Unread

/**
 * Loads the unread message and feedback counts of the logged-in user and posts them on
 * "feedback_unread" (the badge of the last tab and the Mine page read them). The constructor
 * argument is the continuation slot of the decompiled call and is not used.
 */
class UnreadCountLoader(continuation: Any?) : suspend () -> Unit {

    override suspend fun invoke() {
        val unread = ApiClient.apiService.getUnreadMessageCount().apiData()
        LiveEventBus.get("feedback_unread", Unread::class.java).post(unread)
    }
}
