// Stand-in for the maker's ValidationWatcher: a TextWatcher where only afterTextChanged is needed.
package com.songbai.apparms.utils

import android.text.TextWatcher

abstract class ValidationWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
