/*
 * Holds the click EventTable; while it is null, the click handlers skip deletion.
 */
package app.report

import app.storage.EventTable

/**
 * 点击本地存储
 */
object ClickStoreHolder {
    var clickStore: EventTable? = null
}
