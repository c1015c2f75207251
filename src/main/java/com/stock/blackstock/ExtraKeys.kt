/*
 * Holds shared string keys for Intent extras, kept as compile-time constants, so sender and
 * receiver use the same name. App writes the crashed Throwable under CRASH_INFO, and
 * CrashInfoActivity reads it back from there.
 */
package com.stock.blackstock

class ExtraKeys {
    companion object {
        const val MAIN_INDEX = "main_index"

        const val LOGIN_SUCCESS = "login_success"
        const val BANK_CARD_DETAIL = "bank_card_detail"
        const val BIND_CARD_SUCCESS = "bind_card_success"

        const val ORDER_NUM = "order_num"
        const val ORDER_STATUS = "order_status"

        const val CRASH_INFO = "crash_info"

        const val ACCOUNT = "account"

        /**
         * Intent-Object: 真实姓名
         */
        const val REAL_NAME = "real_name"

        /**
         * Intent-Object: 银行卡信息
         */
        const val BANK_INFO = "bank_info"

        /**
         * Intent-Object: 已选银行卡
         */
        const val SELECTED_BANK = "selected_bank"
    }
}
