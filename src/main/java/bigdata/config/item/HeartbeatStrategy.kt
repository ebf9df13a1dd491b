package bigdata.config.item

/**
 * 心跳策略
 */
enum class HeartbeatStrategy {
    /**
     * NEVER disables heartbeats entirely, whatever interval is configured.
     */
    NEVER,// 不生效
    FOREVER,// 永远都生效
    ONLY_FOREGROUND,// 只有在前台生效
    ONLY_BACKGROUND// 只有后台生效
}
