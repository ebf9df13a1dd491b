package bigdata.model

/**
 * 大数据开发
 * 定义一个上传的对象，这里定义只有两个参数，一个是时间，一个是具体的内容
 */
data class BigData(
    var time: String = "0",// 时间
    var data: String = ""// 具体内容
)
