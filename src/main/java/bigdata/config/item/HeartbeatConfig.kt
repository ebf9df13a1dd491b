package bigdata.config.item

/**
 * 心跳配置
 */
data class HeartbeatConfig(
    var interval: Long = 30000L,// 心跳事件间隔
    var strategy: HeartbeatStrategy = HeartbeatStrategy.ONLY_FOREGROUND,// 心跳事件策略
    var extDataMap: MutableMap<String, String> = mutableMapOf()// 扩展参数
)
