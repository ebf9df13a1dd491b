/*
 * Drives the app's real ApiClient through a sign-in, the news feed and comment posting, and checks
 * both the decoded responses and what the server's store kept. Each test runs inside runBlocking,
 * so every service call completes before the next assertion.
 */
package com.x1262880469.bpo

import app.login.LoginViewModel
import app.login.login
import app.network.ApiClient
import app.network.ApiException
import kotlinx.coroutines.runBlocking
import l0.w.r
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith

/** The app's ApiClient, as the app builds it, against the stand-in server. */
@RunWith(AppTestRunner::class)
class ServerFlowTest {

    @Test
    fun logsInReadsAChannelAndPostsAComment() = runBlocking {
        // Signs in first because publishComment below is a login-only call, as the third test
        // shows.
        login(LoginViewModel(), "901234567", "123456", 1)
        assertTrue(r.Y0())

        val news = ApiClient.apiService.getNewsListObj("", 1, 1).apiData().list
        assertTrue(news.isNotEmpty())

        // The comment goes to the first item of the page just read, so its id is one the server
        // knows.
        val comment = ApiClient.apiService.publishComment(news.first().newsId.toInt(), "Good read", 0).apiData()
        assertEquals("Good read", comment.content)
        // Filtering by content rather than by id lets single() fail if the post was stored twice
        // or not at all.
        val stored = AppRun.server.withStore { store -> store.comments.values.filter { it.content == "Good read" } }
        assertEquals(news.first().newsId.toInt(), stored.single().itemId)
    }

    @Test
    fun theFeedSendsInitUntilItsFirstSuccess() = runBlocking {
        // Feed requests an earlier test left out answer before the rule is set up.
        val client = ApiClient::class.java.getDeclaredField("okHttpClient").apply { isAccessible = true }.get(null) as okhttp3.OkHttpClient
        // Waits up to 30000 ms for the shared OkHttpClient's dispatcher to go idle, so leftover
        // feed calls cannot change the "init" value between the steps below.
        AppRun.pumpUntil(30000) { client.dispatcher.runningCallsCount() == 0 }
        r.y1("init", App.instance, "key", "1")
        ApiClient.apiService.getNewsListObj("", 1, 1).apiData()
        // The feed call leaves "1" in place, and only the getYouLike success turns it to "0".
        assertEquals("1", r.A0("init", App.instance, "key", ""))
        ApiClient.apiService.getYouLike(1, 1).apiData()
        assertEquals("0", r.A0("init", App.instance, "key", ""))
    }

    @Test
    fun aLoginOnlyCallWithoutATokenIsRefusedWith1006() = runBlocking {
        // Clears the token so the next request carries none.
        r.y1("sp_token", App.instance, "token", "")
        try {
            ApiClient.apiService.publishComment(1, "Anonymous", 0).apiData()
            fail("the server took a comment without a token")
        } catch (e: ApiException) {
            assertEquals(1006, e.code)
        }
    }
}
