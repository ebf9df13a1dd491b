/*
 * Declares the HTTP contract between the app and its content server as a Retrofit interface, plus
 * the base address that every relative path below is resolved against. Retrofit generates the
 * implementation, turns each suspend method into one request, and converts the response into the
 * declared ApiResult type. Most write operations are form-encoded POSTs, reads use GET with query
 * parameters, and the two upload calls send a caller-built body unchanged. No state is shared
 * between methods, so calls can be made in any order.
 */
package com.x1262880469.bpo.model.api

import app.databinding.GeneratedFlags
import com.x1262880469.bpo.model.bean.ApStatus
import com.x1262880469.bpo.model.bean.Area
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.model.bean.CollectZanStatus
import com.x1262880469.bpo.model.bean.CommentReply
import com.x1262880469.bpo.model.bean.ConfigObj
import com.x1262880469.bpo.model.bean.Feedback
import com.x1262880469.bpo.model.bean.FeedbackDetail
import com.x1262880469.bpo.model.bean.GilosAd
import com.x1262880469.bpo.model.bean.LoginResult
import com.x1262880469.bpo.model.bean.Message
import com.x1262880469.bpo.model.bean.MessageDetail
import com.x1262880469.bpo.model.bean.MyComment
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.model.bean.NewsCategories
import com.x1262880469.bpo.model.bean.NewsListObj
import com.x1262880469.bpo.model.bean.PageData
import com.x1262880469.bpo.model.bean.PageVideos
import com.x1262880469.bpo.model.bean.Ret
import com.x1262880469.bpo.model.bean.SecondaryComment
import com.x1262880469.bpo.model.bean.Unread
import com.x1262880469.bpo.model.bean.UploadImage
import com.x1262880469.bpo.model.bean.UserInfo
import com.x1262880469.bpo.model.bean.VersionUpdateInfo
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.model.bean.YouLikeNewsListObj
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Each method's path is relative and has no leading slash, so it is appended to baseUrl, which
 * ends in a slash as Retrofit requires. Returning ApiResult from a suspend method only works if a
 * call adapter or converter that produces that type is registered with the Retrofit instance.
 */
interface ApiService {

    /**
     * baseUrl is computed once, when the companion object is first touched. A system property set
     * after that point has no effect on the address already chosen.
     */
    companion object ServerConfig {
        // Server address chosen by the build environment
        val baseUrl: String = System.getProperty("bpo.apiBaseUrl") ?: when (GeneratedFlags.environment) {
            // The system property wins whenever it is non-null. Otherwise production and any
            // unrecognised environment value both resolve to the same host, so only staging
            // selects a different server.
            GeneratedFlags.ENV_PRODUCTION -> "http://www.newsportal.example/"
            GeneratedFlags.ENV_STAGING -> "http://203.0.113.10/"
            else -> "http://www.newsportal.example/"
        }
    }

    @FormUrlEncoded
    @POST("api/member/jubao")
    suspend fun reportComment(
        @Field("type") type: Int,
        @Field("is_image") isImage: Int,
        @Field("aid") id: Int,
        @Field("content") content: String
    ): ApiResult<Any>

    /**
     * Sends the same four field names as reportComment, in a different order and to a different
     * path. The server tells the two apart by path, not by field order.
     */
    @FormUrlEncoded
    @POST("api/v3/member/tipOff")
    suspend fun reportSecondaryComment(
        @Field("aid") aid: Int,
        @Field("type") type: Int,
        @Field("content") content: String,
        @Field("is_image") isImage: Int
    ): ApiResult<Any>

    /**
     * A POST with only type and id fields, yet it returns a CollectZanStatus object rather than an
     * acknowledgement.
     */
    @FormUrlEncoded
    @POST("api/member/collectZan")
    suspend fun getCollectZanStatus(
        @Field("type") type: Int,
        @Field("id") id: Int
    ): ApiResult<CollectZanStatus>

    /**
     * Shares its path and fields with getCollectOrHistoryVideos, and only the declared element
     * type differs. The caller must pick the method whose bean matches what the server returns for
     * the given s_type and type values.
     */
    @FormUrlEncoded
    @POST("api/v3/member/shoucangList")
    suspend fun getCollectOrHistoryArticles(
        @Field("s_type") sType: Int,
        @Field("type") type: Int,
        @Field("page") page: Int
    ): ApiResult<PageData<News>>

    /**
     * Same request as getCollectOrHistoryArticles, except the page items are parsed as Video.
     */
    @FormUrlEncoded
    @POST("api/v3/member/shoucangList")
    suspend fun getCollectOrHistoryVideos(
        @Field("s_type") sType: Int,
        @Field("type") type: Int,
        @Field("page") page: Int
    ): ApiResult<PageData<Video>>

    /**
     * The String argument is sent as the ids field even though its Kotlin name is page. Its format
     * is whatever the caller joins together.
     */
    @FormUrlEncoded
    @POST("api/member/sclsDels")
    suspend fun deleteCollectOrHistory(
        @Field("s_type") sType: Int,
        @Field("type") type: Int,
        @Field("ids") page: String,
    ): ApiResult<Any>

    @FormUrlEncoded
    @POST("api/user/thirdLogin")
    suspend fun thirdPartlogin(
        @Field("user_id") userId: String,
        @Field("type") type: Int,
        @Field("nickname") nickName: String,
        @Field("img") img: String
    ): ApiResult<LoginResult>

    /**
     * There is no Multipart or FormUrlEncoded annotation, so the RequestBody goes out exactly as
     * built, with its own content type. If a multipart body is needed, the caller must build it,
     * boundary included.
     */
    @POST("api/v5/article/imagesUpload")
    suspend fun uploadImage(@Body body: RequestBody): ApiResult<UploadImage>

    /**
     * Uses the same raw-body convention as uploadImage, but the result is wrapped in Ret<String>
     * instead of a bare bean.
     */
    @POST("api/member/touxiang")
    suspend fun uploadAvatar(@Body body: RequestBody): ApiResult<Ret<String>>

    /**
     * The content and pingId fields are filled from parameters named content and commentId, so the
     * Kotlin name and the wire name differ for the second one.
     */
    @FormUrlEncoded
    @POST("api/v3/member/ping")
    suspend fun publishComment(
        @Field("aid") id: Int,
        @Field("content") content: String,
        @Field("pingId") commentId: Int
    ): ApiResult<ArticleVideoComment>

    /**
     * Both the account and the password travel as plain form fields in the body.
     */
    @FormUrlEncoded
    @POST("api/v5/user/login")
    suspend fun login(
        @Field("username") account: String,
        @Field("password") password: String,
        @Field("type") type: Int
    ): ApiResult<LoginResult>

    /**
     * Only the status in ApiResult matters to the caller, because the payload is typed Any.
     */
    @FormUrlEncoded
    @POST("api/user/checkMobile")
    suspend fun checkAccount(
        @Field("mobile") mobile: String,
        @Field("type") type: Int
    ): ApiResult<Any>

    /**
     * Returns the same LoginResult type as login, so a successful registration can be handled the
     * same way as a sign-in.
     */
    @FormUrlEncoded
    @POST("api/v5/user/register")
    suspend fun register(
        @Field("username") account: String,
        @Field("password") password: String
    ): ApiResult<LoginResult>

    /**
     * A bodyless GET with no parameters, so the response depends only on the server and on any
     * headers an interceptor adds.
     */
    @GET("api/v5/article/config")
    suspend fun getConfig(): ApiResult<ConfigObj>

    /**
     * Differs from getConfig in that the bean arrives wrapped in Ret.
     */
    @GET("api/v5/member/info")
    suspend fun getUserInfo(): ApiResult<Ret<UserInfo>>

    @FormUrlEncoded
    @POST("api/member/editInfo")
    suspend fun editUserInfo(
        @Field("type") type: Int,
        @Field("value") value: String
    ): ApiResult<Any>

    /**
     * The server answers with a Ret<Int>, which the caller reads after sending an option value.
     */
    @FormUrlEncoded
    @POST("api/v4/member/userZan")
    suspend fun doZan(
        @Field("id") id: Int,
        @Field("option") option: Int
    ): ApiResult<Ret<Int>>

    /**
     * Adds a type field on top of doZan's id and option, and returns the same Ret<Int> shape.
     */
    @FormUrlEncoded
    @POST("api/v4/member/favoriteAdd")
    suspend fun doCollect(
        @Field("type") type: Int,
        @Field("id") id: Int,
        @Field("option") option: Int
    ): ApiResult<Ret<Int>>

    @GET("api/v5/member/getZoneList")
    suspend fun getAreas(): ApiResult<List<Area>>

    @GET("api/v5/article/getColumnList")
    suspend fun getNewsCategories(): ApiResult<NewsCategories>

    /**
     * last_time is sent as a String alongside an integer page.
     */
    @FormUrlEncoded
    @POST("api/v3/articles/lists")
    suspend fun getNewsListObj(
        @Field("last_time") lastTime: String,
        @Field("typeid") typeId: Int,
        @Field("page") page: Int
    ): ApiResult<NewsListObj>

    /**
     * Unlike most list calls, page is a String here, so the caller formats the number itself.
     */
    @FormUrlEncoded
    @POST("api/v5/article/lists")
    suspend fun getSearchNewsListObj(
        @Field("search") keyword: String,
        @Field("page") page: String,
        @Field("last_time") lastTime: String
    ): ApiResult<NewsListObj>

    @GET("api/v5/article/view")
    suspend fun getNewsDetail(@Query("id") newsId: Int): ApiResult<News>

    @GET("api/v3/articles/xiangguan")
    suspend fun getNewsDetailRecommend(@Query("aid") newsId: Int): ApiResult<List<News>>

    @GET("api/v3/articles/imgRecommend")
    suspend fun getImageSetRecommend(@Query("aid") imageSetId: String): ApiResult<List<News>>

    @FormUrlEncoded
    @POST("api/v3/articles/pingList")
    suspend fun getArticleVideoCommentList(
        @Field("page") page: Int,
        @Field("aid") aid: Int,
        @Field("last_time") lastTime: String
    ): ApiResult<PageData<ArticleVideoComment>>

    /**
     * The Kotlin parameters named content and commentId actually fill the option and page fields.
     */
    @FormUrlEncoded
    @POST("api/v3/articles/getRecommendList")
    suspend fun getYouLike(@Field("option") content: Int, @Field("page") commentId: Int): ApiResult<YouLikeNewsListObj>

    @GET("api/v3/articles/videoListHtml")
    suspend fun getVideoDetail(@Query("id") id: Int): ApiResult<Video>

    /**
     * option is a String here, while getYouLike sends an Int option.
     */
    @FormUrlEncoded
    @POST("api/v3/articles/videoList")
    suspend fun getVideoPage(@Field("option") option: String, @Field("page") page: Int): ApiResult<PageVideos>

    @FormUrlEncoded
    @POST("api/v3/member/myPost")
    suspend fun getMessageList(@Field("page") page: Int): ApiResult<List<Message>>

    /**
     * The id is passed as a String even though the type is an Int.
     */
    @FormUrlEncoded
    @POST("api/v5/article/queryApStatus")
    suspend fun queryApStatus(@Field("type") type: Int, @Field("id") id: String): ApiResult<ApStatus>

    @FormUrlEncoded
    @POST("api/v4/article/loseInterest")
    suspend fun dislikeAds(
        @Field("id") id: Int,
        @Field("type") type: Int,
    ): ApiResult<Any>

    /**
     * overdue_ids is one String, so the caller joins the ids into a single value before sending.
     */
    @FormUrlEncoded
    @POST("api/v5/article/getAdvertisement")
    suspend fun getAdvertisement(
        @Field("type") type: Int,
        @Field("overdue_ids") overdueIds: String
    ): ApiResult<List<GilosAd>>

    /**
     * An overload of the same path with only id and page, whose result is untyped. Kotlin chooses
     * between the overloads by argument count.
     */
    @FormUrlEncoded
    @POST("api/v5/article/getAdListByAP")
    suspend fun getAdListByAP(
        @Field("id") id: Int,
        @Field("page") page: Int
    ): ApiResult<Any>

    /**
     * Sends the extra type and wifi fields, and its result is parsed as a list of ads.
     */
    @FormUrlEncoded
    @POST("api/v5/article/getAdListByAP")
    suspend fun getAdListByAP(
        @Field("id") id: Int,
        @Field("page") page: Int,
        @Field("type") type: Int,
        @Field("wifi") wifi: Int
    ): ApiResult<List<GilosAd>>

    /**
     * The Kotlin parameter is called token, but it is sent as push_id.
     */
    @FormUrlEncoded
    @POST("api/member/setUserPush")
    suspend fun uploadUserPush(
        @Field("push_id") token: String
    ): ApiResult<Any>

    /**
     * Posts to an articles path, and the text goes in a content field.
     */
    @FormUrlEncoded
    @POST("api/v3/articles/addSecondaryComments")
    suspend fun addSecondaryComments(
        @Field("secondaryUid") secondaryUid: String,
        @Field("mainCommentId") mainCommentId: String,
        @Field("content") content: String,
        @Field("onePingUserId") onePingUserId: String
    ): ApiResult<SecondaryComment>

    /**
     * Differs from addSecondaryComments in its path and field names: the text goes in
     * secondaryContent, and aid replaces secondaryUid.
     */
    @FormUrlEncoded
    @POST("api/v3/member/addSecondaryComments")
    suspend fun publishReply(
        @Field("aid") aid: String,
        @Field("mainCommentId") parentCommentId: String,
        @Field("secondaryContent") content: String,
        @Field("onePingUserId") parentCommentUserId: String,
    ): ApiResult<SecondaryComment>


    /**
     * Both ids are Strings, and ping_uid carries the reply author's id.
     */
    @FormUrlEncoded
    @POST("api/v3/member/delSecondaryComments")
    suspend fun deleteReply(
        @Field("id") replyId: String,
        @Field("ping_uid") replyUserId: String
    ): ApiResult<Any>

    /**
     * All three fields are Strings, including page.
     */
    @FormUrlEncoded
    @POST("api/v3/articles/viewMoreSecondaryComments")
    suspend fun getCommentReply(
        @Field("id") commentId: String,
        @Field("page") page: String,
        @Field("last_time") lastTime: String
    ): ApiResult<CommentReply>


    /**
     * Everything is sent as a String, and the result is a plain list of SecondaryComment with no
     * page wrapper.
     */
    @FormUrlEncoded
    @POST("api/v3/member/notifyBottom")
    suspend fun getCommentReplyByMessage(
        @Field("aid") aid: String,
        @Field("type") type: String,
        @Field("p_uid") pUid: String,
        @Field("childCommentId") childCommentId: String,
        @Field("mainCommentId") mainCommentId: String,
        @Field("page") page: String,
        @Field("last_time") lastTime: String
    ): ApiResult<List<SecondaryComment>>

    /**
     * Uses the same aid, type and p_uid fields as getCommentReplyByMessage, but identifies the
     * comment through ping_id and p_id.
     */
    @FormUrlEncoded
    @POST("api/v3/member/notifyTop")
    suspend fun getMainCommentDetailByMessage(
        @Field("aid") aid: String,
        @Field("type") type: String,
        @Field("p_uid") pUid: String,
        @Field("ping_id") pingId: String,
        @Field("p_id") pId: String
    ): ApiResult<MessageDetail>

    /**
     * The version string goes into the query, and the server decides whether an update exists.
     */
    @GET("api/articles/version")
    suspend fun checkVersionUpdate(@Query("version") version: String): ApiResult<VersionUpdateInfo>

    /**
     * The ids arrive as one caller-joined String, as they do in readMessages.
     */
    @FormUrlEncoded
    @POST("api/member/ping_del")
    suspend fun deleteComments(
        @Field("ids") ids: String
    ): ApiResult<Any>

    @FormUrlEncoded
    @POST("api/v3/member/myPingList")
    suspend fun getMyCommentList(@Field("page") page: Int): ApiResult<PageData<MyComment>>

    @FormUrlEncoded
    @POST("api/member/alRead")
    suspend fun readMessages(@Field("ids") ids: String): ApiResult<Any>

    /**
     * A POST with no parameters or form annotation, so no fields are sent at all.
     */
    @POST("api/v5/member/getTotalCounts")
    suspend fun getUnreadMessageCount(): ApiResult<Unread>

    /**
     * os and status are sent as integers next to the pushToken string.
     */
    @FormUrlEncoded
    @POST("api/v4/article/reportDevice")
    suspend fun reportDevice(@Field("pushToken") pushToken: String, @Field("os") os: Int, @Field("status") status: Int): ApiResult<Any>

    /**
     * pic is a single String field, so any image references must already be joined or encoded by
     * the caller.
     */
    @FormUrlEncoded
    @POST("api/v5/freeback/setSuggestion")
    suspend fun setFeedback(
        @Field("content") content: String,
        @Field("pic") pic: String,
        @Field("name") name: String,
        @Field("phone") phone: String
    ): ApiResult<Any>

    @FormUrlEncoded
    @POST("api/v5/freeback/getSuggestions")
    suspend fun getFeedbackList(@Field("page") page: Int): ApiResult<List<Feedback>>

    /**
     * Fetches one feedback entry by its integer id.
     */
    @FormUrlEncoded
    @POST("api/v5/freeback/getFreebackDetail")
    suspend fun getFeedbackDetail(@Field("id") id: Int): ApiResult<FeedbackDetail>

    @FormUrlEncoded
    @POST("api/articles/addVdHistory")
    suspend fun addVideoPlayHistory(@Field("id") id: Int, @Field("type") type: Int): ApiResult<Any>

    /**
     * Sends only the account and the new password, with no other form fields.
     */
    @FormUrlEncoded
    @POST("api/v5/user/password")
    suspend fun forgetPassword(@Field("username") account: String, @Field("password") password: String): ApiResult<Any>

    @FormUrlEncoded
    @POST("api/v5/member/editMyColumn")
    suspend fun postEditTabData(@Field("data") data: String): ApiResult<Any>

    /**
     * The Kotlin parameter named id is sent as the page field.
     */
    @FormUrlEncoded
    @POST("api/v3/articles/getNewestColumnContent")
    suspend fun getLastNews(@Field("page") id: Int, @Field("last_time") lastTime: String): ApiResult<NewsListObj>

    @FormUrlEncoded
    @POST("api/v4/member/pingZan")
    suspend fun zanComment(@Field("aid") id: Int, @Field("option") option: Int): ApiResult<Any>

    /**
     * Sends four integer fields; mainCommentId and aid place the reply under its parent comment
     * and article.
     */
    @FormUrlEncoded
    @POST("api/v4/member/twoCommentsPraise")
    suspend fun doZanSecondaryComment(@Field("id") id: Int, @Field("mainCommentId") mainCommentId: Int, @Field("aid") aid: Int, @Field("option") option: Int): ApiResult<Any>
}
