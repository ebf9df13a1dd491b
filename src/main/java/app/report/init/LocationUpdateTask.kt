/*
 * Rebuilds the shared CommonInfoHolder.commonInfo with a new address and coordinates, replacing
 * the whole object so later batches read the updated copy.
 */
package app.report.init

import app.report.CommonInfoHolder

class LocationUpdateTask(
    private val province: String?,
    private val city: String?,
    private val district: String?,
    private val street: String?,
    private val detail: String?,
    private val longitude: String?,
    private val latitude: String?
) : () -> Unit {
    override fun invoke() {
        val province = province.orEmpty()
        val city = city.orEmpty()
        val district = district.orEmpty()
        val street = street.orEmpty()
        val detail = detail.orEmpty()
        // A missing coordinate becomes an empty string and overwrites the earlier value.
        val longitude = longitude.orEmpty()
        val latitude = latitude.orEmpty()

        // Empty parts are dropped before joining: province "A", city null and district "C" give
        // "A,C".
        val cityAddr = arrayOf(province, city, district, street, detail)
                .filter { it.isNotEmpty() }
                .joinToString(",")

        val commonInfo =  CommonInfoHolder.commonInfo.toBuilder()
                .setCityAddr(cityAddr)
                .setLongitude(longitude)
                .setLatitude(latitude)
                .build()
            CommonInfoHolder.commonInfo = commonInfo
    }
}
