/*
 * Immutable holder grouping device and install details as plain strings.
 */
package com.stock.blackstock.model

data class UserAppInfo(
    val deviceId:String,
    val gexing:String,
    val channel:String,
    val market:String,
    val brand:String,
    val type:String,
    val phoneVersion:String
)
