/*
 * Unchecked exception carrying a numeric code alongside a mutable, nullable message.
 */
package app.network

class ApiException (
    var code: Int,
    override var message: String?
) : RuntimeException()
