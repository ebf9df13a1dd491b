package bigdata.model

/**
 * 埋点事件类型
 */
enum class EventType {
    /**
     * Constant order defines ordinal values, so reordering changes any ordinal-based comparison.
     */
    CLICK,// 点击
    PAGE,// 页面
    EXPOSURE,// 曝光
    CUSTOM,// 自定义
    HEARTBEAT,// 心跳
    ERROR// 错误
}
