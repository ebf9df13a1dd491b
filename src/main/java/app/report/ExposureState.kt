/*
 * Shared mutable state for exposure reporting: buffered records keyed by string, the event store,
 * and a 2000 ms interval.
 */
package app.report

import app.storage.EventTable

internal object ExposureState {
    // 缓冲池（正在累计的数据）
    var pendingExposures = mutableMapOf<String, ExposureData>()

    // 数据存储
    var reportStore: EventTable? = null

    // 间隔时长（毫秒）
    var intervalMs = 2000L
}
