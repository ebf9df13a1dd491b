package app.report

import app.storage.EventTable
import net.obrinex.bigdatasdk.proto.ProbeSdk

/**
 * 上报状态：
 * - pageSequences: key -> PBPageSequence
 * - pageStore: 本地页面数据存储表
 */
object ReportState {
    /**
     * Shared mutable state with no locking; callers on different threads must coordinate.
     */
    var pageSequences: MutableMap<String, ProbeSdk.PBPageSequence> = mutableMapOf()
    var pageStore: EventTable? = null
}
