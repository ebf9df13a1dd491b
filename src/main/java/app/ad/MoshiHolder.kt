package app.ad

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object MoshiHolder {

    /**
     * One shared Moshi instance; the reflection factory handles Kotlin classes without generated
     * adapters.
     */
    val moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    /** JSON of [value] by its runtime type (a list by its items); null gives "null". */
    fun toJSONString(value: Any?): String = moshi.adapter(Any::class.java).toJson(value)

    inline fun <reified T : Any> parseJSON(json: String): T? = moshi.adapter(T::class.java).fromJson(json)

    inline fun <reified T : Any> parseJSONList(json: String): List<T>? =
        moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, T::class.java)).fromJson(json)
}
