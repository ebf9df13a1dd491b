package bigdata.config.item

/**
 * 用户信息配置
 */
data class UserInfoConfig(
    var userId: String = "",// 用户ID
    var userType: String = "",// 用户类型
    var userLabels:MutableList<String> = mutableListOf(),// 用户标签集
    var userRegisterTime: String = "",// 用户注册时间
    var userRegisterVersion: String = ""// 用户注册时的版本号
)
