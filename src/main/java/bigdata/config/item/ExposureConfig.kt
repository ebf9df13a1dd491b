package bigdata.config.item

/**
 * 自动曝光数据配置
 */
data class ExposureConfig(
    var exposureThreshold: Long = 2000L// 自动曝光时间阈值
)
