/*
 * Empty marker; setRefreshListener casts its argument to IndexedCallbackListener.
 */
package app.ui.binding

interface RefreshListener
