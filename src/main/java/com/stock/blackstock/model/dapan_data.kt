package com.stock.blackstock.model

/**
 * One news article of the lists the news host serves.
 */
data class dapan_data(val title: String, val content: String)
