/*
 * Four whole-page states: loading, loaded, failed, or loaded with nothing.
 */
package app.loadsir

enum class PageState {
    LOADING,
    SUCCESS,
    ERROR,
    EMPTY
}
