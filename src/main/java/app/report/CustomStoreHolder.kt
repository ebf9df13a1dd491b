/*
 * Holds the custom event EventTable; while it is null, the custom handlers skip deletion.
 */
package app.report

import app.storage.EventTable

object CustomStoreHolder { var customStore: EventTable? = null }
