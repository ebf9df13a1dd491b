package bigdata.config.item

/**
 * 启动事件配置
 */
data class LaunchEventConfig(
    var eventType: String = "app_launch",// 启动事件类型
    var backgroundInterval: Long = 30000L,// 后台多久认为是冷启动
    var extDataMap: MutableMap<String, String> = mutableMapOf()// 扩展参数
)
