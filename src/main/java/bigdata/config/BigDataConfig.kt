/*
 * Groups every tracking setting into one mutable data class whose fields each default to a ready
 * sub-config, so a caller can start from defaults and overwrite only what differs.
 */
package bigdata.config

import bigdata.config.item.AppConfig
import bigdata.config.item.ExposureConfig
import bigdata.config.item.HeartbeatConfig
import bigdata.config.item.HostConfig
import bigdata.config.item.LaunchEventConfig
import bigdata.config.item.UserInfoConfig

/**
 * 埋点配置中心
 */
data class BigDataConfig(
    var isDebug: Boolean = false,// 是否为调试版
    var appConfig: AppConfig = AppConfig(),// 应用配置
    var hostConfig: HostConfig = HostConfig(),// 主机配置
    var exposureConfig: ExposureConfig = ExposureConfig(),// 曝光配置
    var heartbeatConfig: HeartbeatConfig = HeartbeatConfig(),// 心跳配置
    var launchEventConfig: LaunchEventConfig = LaunchEventConfig(),// 启动事件配置
    var userInfoConfig: UserInfoConfig = UserInfoConfig(),// 用户信息配置
    var commonExtDataMap: MutableMap<String, String> = mutableMapOf(),// 公用扩展参数
    var printLog: Boolean = true// 是否打印大数据的日志
){
    companion object {
        /**
         * Built once with all defaults; its fields are var, so any assignment through instance is
         * seen by every other reader of it.
         */
        val instance = BigDataConfig()
    }
}
