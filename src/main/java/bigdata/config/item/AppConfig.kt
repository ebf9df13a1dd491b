package bigdata.config.item

/**
 * APP配置
 */
data class AppConfig(
    var appKey: String = "",// appkey
    var appVersion: String = "",// APP版本号
    var appChannel: String = "",// APP渠道名
    var appLanguage: String = "",// 语言
    var appDeviceType: String = "phone",// 设备类型(default为手机)
    var type: String = "android",// the report form's "type" field: the client platform
    var appNeedReportInstalledAppList: Boolean = false// 是否需要上报已安装应用列表
)
