/*
 * Load-more outcomes: in progress, page done, failed, or no more data.
 */
package app.loadmore

enum class LoadState {
    LOADING,
    COMPLETED,
    ERROR,
    END
}
