/*
 * Holds one resolved address and its coordinates as nullable strings; toString shows only the
 * country and province.
 */
package app.location

/**
 * Description: 地址数据
 */
class LocationInfo(
    var country: String?,
    var province: String?,
    var city: String?,
    var district: String?,
    var street: String?,
    var latitude: String?,
    var longitude: String?
){
    override fun toString(): String = "[User(country = ${country},province = ${province})]"
}
