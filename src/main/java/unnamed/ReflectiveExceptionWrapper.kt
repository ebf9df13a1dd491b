/*
 * Creates a new exception of the captured constructor's type around a given one. The id chooses
 * the constructor shape: (message, cause), (cause), (message) followed by initCause, or no
 * arguments followed by initCause. Any failure becomes null through runCatching, including a
 * reflection error, a failed cast to Throwable, or initCause refusing.
 */
package unnamed

import java.lang.reflect.Constructor
import kotlin.jvm.internal.Lambda

class ReflectiveExceptionWrapper(@JvmField val id: Int, @JvmField val exceptionConstructor: Any) :
    Lambda<Throwable?>(1), Function1<Throwable, Throwable?> {

    // Creates a copy of the given exception through the captured constructor, or null if that fails
    override fun invoke(th: Throwable): Throwable? {
        return when (id) {
            0 -> {
                val constructor = exceptionConstructor as Constructor<*>
                // th.message may be null and is passed on unchanged. The constructor's parameter
                // types must accept these arguments, or newInstance throws and the result is null.
                runCatching { constructor.newInstance(th.message, th) as Throwable }.getOrNull()
            }
            1 -> {
                val constructor = exceptionConstructor as Constructor<*>
                runCatching { constructor.newInstance(th) as Throwable }.getOrNull()
            }
            2 -> {
                val constructor = exceptionConstructor as Constructor<*>
                runCatching {
                    val th2 = constructor.newInstance(th.message) as Throwable
                    // initCause throws IllegalStateException if the constructor has already set a
                    // cause. runCatching turns that into a null result.
                    th2.initCause(th)
                    th2
                }.getOrNull()
            }
            3 -> {
                val constructor = exceptionConstructor as Constructor<*>
                runCatching {
                    val th3 = constructor.newInstance() as Throwable
                    th3.initCause(th)
                    th3
                }.getOrNull()
            }
            else -> throw NullPointerException()
        }
    }
}
