/*
 * OkHttp interceptor that adds an OAuth Authorization header to each request. It rebuilds the URL
 * query with each parameter name and value percent-encoded by AppUtils, gathers the form fields of
 * a POST form body, and has OAuthSigner sign the method, rebuilt URL and those fields with the
 * auth config and current session. The request then goes on with the rebuilt URL and the new
 * header, so the URL that was signed is the URL that is sent.
 */
package n.n.e.a.a.v.twitter

import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterAuthToken
import common.util.AppUtils
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import social.twitter.sdk.client.core.SessionProvider
import social.twitter.sdk.client.core.auth.oauth.OAuthSigner
import java.util.Locale

open class TwitterAuthInterceptor(val sessionProvider: SessionProvider<out TwitterAuthToken?>, val authConfig: TwitterAuthConfig) : Interceptor {
    override fun intercept(_chain: Interceptor.Chain): Response {
        val _request: Request = _chain.request()
        val _method: String = _request.method
        val _body: RequestBody? = _request.body
        val _headers: Headers = _request.headers
        val _requestBuilder: Request.Builder = _request.newBuilder()
        val _requestBuilder_url: HttpUrl
        val _requestBuilder_url_builder: HttpUrl.Builder
        var _requestBuilder_url_builder_queryParameterIndex: Int
        // Rebuild the query with every name and value encoded again before signing
        _requestBuilder_url_builder = _request.url.newBuilder()
        // Clearing the query first lets the loop re-add every parameter in its original order
        // instead of appending copies.
        _requestBuilder_url_builder.encodedQuery(null)
        _requestBuilder_url_builder_queryParameterIndex = 0
        // The original URL is read on each pass, so values already encoded by AppUtils are never
        // encoded twice.
        while (_requestBuilder_url_builder_queryParameterIndex < _request.url.querySize) {
            _requestBuilder_url_builder.addEncodedQueryParameter(
                AppUtils.percentEncode(_request.url.queryParameterName(_requestBuilder_url_builder_queryParameterIndex)),
                AppUtils.percentEncode(_request.url.queryParameterValue(_requestBuilder_url_builder_queryParameterIndex))
            )
            _requestBuilder_url_builder_queryParameterIndex = _requestBuilder_url_builder_queryParameterIndex + 1
        }
        _requestBuilder_url = _requestBuilder_url_builder.build()
        val _headersBuilder: Headers.Builder
        val _requestHeader: HashMap<String, String>
        _headersBuilder = _headers.newBuilder()
        _requestHeader = hashMapOf<String, String>()
        // Form fields of a POST body take part in the signature
        if ("POST" == _method.uppercase(Locale.US) && _body is FormBody) {
            val _postParam: FormBody = _body
            var _postParamIndex: Int = 0
            while (_postParamIndex < _postParam.size) {
                // The name is taken in encoded form and the value decoded; when a field name
                // repeats, the last value wins.
                _requestHeader[_postParam.encodedName(_postParamIndex)] = _postParam.value(_postParamIndex)
                _postParamIndex++
            }
        }
        val _authValue: String
        val _activeSession = sessionProvider.session
        _authValue = OAuthSigner().sign(authConfig, _activeSession,
            null, _method,
            _requestBuilder_url.toString(), _requestHeader)
        val _authHeaderName = "Authorization"
        val _authHeaderValue = _authValue
        // set replaces any Authorization header already present instead of adding a second one.
        _headersBuilder.set(_authHeaderName, _authHeaderValue)
        val _requestBuilder_headers: Headers = _headersBuilder.build()
        return _chain.proceed(_requestBuilder.url(_requestBuilder_url).headers(_requestBuilder_headers).build())
    }
}
