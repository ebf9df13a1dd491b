package app.memo

open class Memoizer<T, A>(var initializer: ((A) -> T)?) {
    /**
     * Volatile so a value written on one thread is visible on others.
     */
    @Volatile var value: T? = null
}
