/*
 * Wraps the configuration under a JSON key named config, which may be null.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

@Keep
data class ConfigObj(val config: Config?)
