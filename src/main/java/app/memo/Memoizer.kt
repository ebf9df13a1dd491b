package app.memo

open class Memoizer<T, A>(var initializer: ((A) -> T)?) {
    /**
     * Volatile so a value written on one thread is visible on others.
     */
    @Volatile var value: T? = null

    /**
     * The one value, built from [arg] by the first call; later arguments are not used.
     */
    fun get(arg: A): T {
        value?.let { return it }
        return synchronized(this) {
            value ?: initializer!!(arg).also {
                value = it
                initializer = null
            }
        }
    }
}
