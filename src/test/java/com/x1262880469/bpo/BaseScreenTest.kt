/*
 * Checks two failure paths shared by the app's screens and view models. One is a token the server
 * refuses on a screen opened through BaseVmActivity, judged by the rendered texts and by the next
 * activity started. The other is an ApiException thrown inside asyncRequest, judged by the latest
 * toast and by dataState.
 */
package com.x1262880469.bpo

import app.base.viewmodel.BaseViewModel
import app.loadsir.PageState
import app.network.ApiException
import com.x1262880469.bpo.ui.loginregister.LoginRegisterActivity
import com.x1262880469.bpo.ui.mycomment.MyCommentActivity
import l0.w.r
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A screen driven through BaseVmActivity, and the request flow every view model uses. */
@RunWith(AppTestRunner::class)
class BaseScreenTest {

    @Test
    fun aRefusedTokenShowsTheErrorPageClearsTheTokenAndOpensLogin() {
        // The server is expected to refuse this token, so the screen's first request fails.
        r.y1("sp_token", App.instance, "token", "stale")
        val screen = AppRun.launch(MyCommentActivity::class.java).get()
        AppRun.pump()

        assertFalse(r.Y0())
        assertTrue(AppRun.texts(screen.window.decorView).contains(screen.getString(R.string.network_connection_failed)))
        // nextStartedActivity reads the intent the screen fired without running it, so the check
        // is that login was requested.
        assertEquals(LoginRegisterActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun aServerErrorCodeToastsItsOwnMessageAndShowsTheErrorState() {
        val viewModel = BaseViewModel()
        // The toast must show the app's account_password_not_match text for code 1013, not the
        // exception's own "server text".
        viewModel.asyncRequest({ throw ApiException(1013, "server text") })
        AppRun.pump(200)
        assertEquals(
            listOf(App.instance.getString(R.string.account_password_not_match)),
            AppRun.texts(ShadowToast.getLatestToast().view!!)
        )
        assertEquals(PageState.ERROR, viewModel.dataState.value)
    }
}
