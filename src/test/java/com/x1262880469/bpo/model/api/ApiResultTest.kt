/*
 * Parses server envelopes with the app's Moshi instance into ApiResult<Ret<Int>> and checks
 * apiData. A code of 1000 with data gives the data. Any other code, or 1000 with null data, throws
 * ApiException carrying the envelope's code and message.
 */
package com.x1262880469.bpo.model.api

import app.ad.MoshiHolder
import app.network.ApiException
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import com.x1262880469.bpo.model.bean.Ret
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test

/** The server envelope {code, message, data}: data only with code 1000 and data present. */
class ApiResultTest {

    /**
     * Integer::class.java is the boxed Java type, since a type argument cannot be primitive.
     */
    private val adapter: JsonAdapter<ApiResult<Ret<Int>>> = MoshiHolder.moshi.adapter(
        Types.newParameterizedType(
            ApiResult::class.java,
            Types.newParameterizedType(Ret::class.java, Integer::class.java)
        )
    )

    private fun parse(json: String) = adapter.fromJson(json)!!

    @Test
    fun successEnvelopeGivesItsData() {
        assertEquals(7, parse("""{"code":1000,"message":"ok","data":{"ret":7}}""").apiData().ret)
    }

    @Test
    fun errorCodeOrMissingDataThrowsTheServerCodeAndMessage() {
        for ((json, code, message) in listOf(
            Triple("""{"code":1006,"message":"login","data":{"ret":1}}""", 1006, "login"),
            Triple("""{"code":1000,"message":"empty","data":null}""", 1000, "empty")
        )) {
            try {
                parse(json).apiData()
                // fail throws AssertionError, not ApiException, so the catch below does not
                // swallow it.
                fail("no ApiException for $json")
            } catch (e: ApiException) {
                assertEquals(code, e.code)
                assertEquals(message, e.message)
            }
        }
    }
}
