/*
 * Integer codes 0 to 4 for load states; LoadStatus is kept only in source.
 */
package com.stock.blackstock.net

@Retention(AnnotationRetention.SOURCE)
annotation class LoadStatus

const val IDEAL = 0
const val LOADING = 1
const val LOAD_SUCCESS = 2
const val LOAD_ERROR = 3
const val NET_ERROR = 4
