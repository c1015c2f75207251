package com.stock.blackstock.ui.base

import com.songbai.apparms.TranslucentActivity

open class BaseActivity : TranslucentActivity()
