package com.stock.blackstock.net

import java.io.File

/**
 * Holds the folders the network layer keeps its cache and files in.
 */
object Api1 {
    private lateinit var cacheDir: File
    private lateinit var filesDir: File

    fun init(cacheDir: File, filesDir: File) {
        this.cacheDir = cacheDir
        this.filesDir = filesDir
    }
}
