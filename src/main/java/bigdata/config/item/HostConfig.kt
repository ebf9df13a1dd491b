package bigdata.config.item

/**
 * 主机配置
 */
data class HostConfig(
    var debugHost: String = System.getProperty("bpo.reportHost") ?: "http://203.0.113.10:9797/",// 测试版主机
    var releaseHost: String = System.getProperty("bpo.reportHost") ?: "http://api.report.example:8081/"// 正式版主机
)
