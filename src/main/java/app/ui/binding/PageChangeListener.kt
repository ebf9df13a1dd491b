/*
 * Empty marker; bindPageSelected casts its argument to IndexedListener.
 */
package app.ui.binding

interface PageChangeListener
