/*
 * Runs one scenario between two seeded accounts, as a user would meet it from the app's start.
 * First, the app's own ApiClient calls are made under each user's login to create a comment, a
 * like and a reply. Then the first user opens the Mine tab badge, the message list and a message's
 * detail. On the detail screen the user likes, reports, answers and deletes, and each action is
 * checked in the server's store through AppRun.server.withStore. The home activity is stopped
 * while the message screens are used and resumed at the end, and the badge is checked again after
 * that resume.
 */
package com.x1262880469.bpo

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.login.LoginViewModel
import app.login.login
import app.network.ApiClient
import com.kys.busiya.mytabbar.JPTabBar
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.detail.news.NewsDetailActivity
import com.x1262880469.bpo.ui.message.MessageActivity
import com.x1262880469.bpo.ui.message.detail.MessageDetailActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Messages about the user's comments and their detail, from the app's start. */
@RunWith(AppTestRunner::class)
class MessagesTest {

    /**
     * Pairs of mobile to password. The mobile also serves to find the user's server id.
     */
    private val userA = "901234567" to "123456"
    private val userB = "912345678" to "654321"

    /**
     * Each later ApiClient call runs as the user logged in most recently, so the order of logIn
     * calls decides who acts.
     */
    private fun logIn(user: Pair<String, String>) = runBlocking { login(LoginViewModel(), user.first, user.second, 1) }

    private fun uid(user: Pair<String, String>) = AppRun.server.withStore { s -> s.users.values.first { it.mobile == user.first }.id }

    @Test
    fun aReplyAndALikeReachTheCommentersMessagesAndTheDetailAnswersThem() {
        // A comments on an article; B replies to that comment and likes it (the app's own calls).
        val itemId = AppRun.server.withStore { s -> s.items.values.first { it.kind == 1 }.id }
        logIn(userA)
        val comment = runBlocking { ApiClient.apiService.publishComment(itemId, "Where is the new station?", 0).apiData() }
        logIn(userB)
        val reply = runBlocking {
            // Logged in as the second user, the first comment is liked and then answered. The
            // reply is addressed to the first user's uid, which routes its message to that user.
            ApiClient.apiService.zanComment(comment.id, 1).apiData()
            ApiClient.apiService.publishReply(itemId.toString(), comment.id.toString(), "Next to the bazaar", uid(userA).toString()).apiData()
        }

        // A starts the app: the Mine tab carries the badge; the message list shows both.
        logIn(userA)
        val main = HomeFeedTest.startHome()
        val tabBar = main.findViewById<JPTabBar>(R.id.jpTabBar)
        // The last tab's badge must read "2", one for the like and one for the reply.
        assertTrue(AppRun.pumpUntil { tabBar.getChildAt(tabBar.tabsCount - 1).let { AppRun.texts(it).contains("2") } })
        tabBar.getChildAt(tabBar.tabsCount - 1).performClick()
        AppRun.pump(500)
        main.findViewById<View>(R.id.clNotification).performClick()
        AppRun.pump(300)
        // The home controller is paused and stopped, as when another screen covers it. It is
        // restarted and resumed at the end so the badge can refresh.
        HomeFeedTest.home!!.pause().stop()
        val messages = AppRun.follow(main)!!.get()
        assertTrue(messages is MessageActivity)
        val list = messages.findViewById<RecyclerView>(R.id.rvMessage)
        assertTrue(AppRun.pumpUntil { AppRun.texts(list).containsAll(listOf("Next to the bazaar")) && list.adapter!!.itemCount >= 2 })
        // Opening the list marks every message addressed to the first user as read on the server.
        assertTrue(AppRun.pumpUntil { AppRun.server.withStore { s -> s.messages.values.filter { it.toUid == uid(userA) }.all { it.read } } })

        // The reply's message opens the detail with that reply first.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { AppRun.texts(it).contains("Next to the bazaar") }
        row.performClick()
        AppRun.pump(300)
        val detail = AppRun.follow(messages)!!.get()
        assertTrue(detail is MessageDetailActivity)
        val replies = detail.findViewById<RecyclerView>(R.id.rvMessageDetail)
        // The detail starts with header rows, so the first row holding llZan is the first reply,
        // and it must be the reply the message came from.
        assertTrue(AppRun.pumpUntil { firstReplyRow(replies)?.let { AppRun.texts(it).contains("Next to the bazaar") } == true })
        assertTrue(AppRun.texts(replies).contains("Where is the new station?"))

        // A likes the reply and reports it, then answers; B's messages get the answer.
        firstReplyRow(replies)!!.findViewById<View>(R.id.llZan).performClick()
        // The reply's like count on the server must now be exactly 1.
        assertTrue(AppRun.pumpUntil { AppRun.server.withStore { s -> s.comments[reply.id]!!.zan } == 1 })
        firstReplyRow(replies)!!.findViewById<View>(R.id.ivReportComment).performClick()
        AppRun.pump(300)
        // The reasons popup's content view is a ViewGroup, and its second child is taken as the
        // reason. The complaint's content must equal that child's text.
        val reasons = shadowOf(detail.application).latestPopupWindow.contentView as ViewGroup
        val reason = reasons.getChildAt(1) as TextView
        reason.performClick()
        assertTrue(AppRun.pumpUntil { AppRun.server.withStore { s -> s.complaints.any { it.targetId == reply.id && it.content == reason.text.toString() } } })
        detail.findViewById<View>(R.id.tvWriteComment).performClick()
        AppRun.pump(300)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etWriteComment).setText("Thanks!")
        dialog.findViewById<View>(R.id.tvPublish).performClick()
        assertTrue(AppRun.pumpUntil { AppRun.texts(replies).contains("Thanks!") })
        // The answer creates a message addressed to the second user.
        assertTrue(AppRun.server.withStore { s -> s.messages.values.any { it.toUid == uid(userB) && it.content == "Thanks!" } })

        // A deletes the own answer after confirming.
        val own = (0 until replies.childCount).map { replies.getChildAt(it) }.first { AppRun.texts(it).contains("Thanks!") }
        own.findViewById<View>(R.id.ivDeleteComment).performClick()
        AppRun.pump(300)
        // The delete confirmation on this screen is a Dialog, so ShadowDialog reaches its positive
        // button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPositive).performClick()
        assertTrue(AppRun.pumpUntil { !AppRun.texts(replies).contains("Thanks!") })
        assertTrue(AppRun.server.withStore { s -> s.comments.values.first { it.content == "Thanks!" }.deleted })

        // The comment is deleted meanwhile: the server refuses A's like, and the header keeps its count.
        val count = detail.findViewById<TextView>(R.id.tvArticleZanCount).text.toString()
        // The comment is marked deleted only around the click, so the server refuses the like. It
        // is restored right after, and the header count and icon must not change.
        AppRun.server.withStore { s -> s.comments[comment.id]!!.deleted = true }
        detail.findViewById<View>(R.id.llArticleZan).performClick()
        AppRun.pump()
        AppRun.server.withStore { s -> s.comments[comment.id]!!.deleted = false }
        assertEquals(count, detail.findViewById<TextView>(R.id.tvArticleZanCount).text.toString())
        assertFalse(detail.findViewById<View>(R.id.ivArticleZan).isSelected)

        // The header card opens the article.
        detail.findViewById<View>(R.id.llArticleMessageDetail).performClick()
        AppRun.pump(300)
        val news = shadowOf(detail).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, news.component!!.className)
        // The header card starts NewsDetailActivity with the News under "param_news", whose newsId
        // is the item id as a string.
        assertEquals(itemId.toString(), news.getParcelableExtra<News>("param_news")!!.newsId)

        // Back on the Mine tab the badge is gone.
        detail.finish(); messages.finish()
        HomeFeedTest.home!!.restart().start().resume()
        // After the resume, the last tab must no longer contain "2", because all messages were
        // read.
        assertTrue(AppRun.pumpUntil { !AppRun.texts(tabBar.getChildAt(tabBar.tabsCount - 1)).contains("2") })
    }

    /** The first reply row under the headers. */
    private fun firstReplyRow(replies: RecyclerView): View? =
        (0 until replies.childCount).map { replies.getChildAt(it) }.firstOrNull { it.findViewById<View>(R.id.llZan) != null }
}
