/*
 * Edges a rounded outline can apply to; value isn't stored.
 */
package app.ui.binding

enum class EdgeSide(value: Int) {
    ALL(0),
    TOP(1),
    BOTTOM(2),
    LEFT(3),
    RIGHT(4)
}
