/*
 * Plain holder for configuration: a nullable key, host and code, plus nested app-type and h5
 * string maps.
 */
package com.stock.blackstock.model

data class VestConfig(
        val UMENG_APP_KEY: String?,
        val appType: Map<String, Map<String, Int>>,
        val createdAt: String,
        val host: String?,
        val code: String?,
        val h5: Map<String, String>,
        val objectId: String,
        val updatedAt: String
)
