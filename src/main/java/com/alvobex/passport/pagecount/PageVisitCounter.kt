/*
 * Keeps a per-day visit count for each class name in the "gsp" preferences and checks it against
 * the stored "xpage_times" limit; recordVisit raises today's count by one and removes yesterday's
 * key.
 */
package com.alvobex.passport.pagecount

import component.toolkit.utils.DateUtils
import component.toolkit.utils.SPUtils

object PageVisitCounter {

    /**
     * 当日访问次数是否已达到 xpage_times 上限
     */
    @JvmStatic
    fun isLimitReached(cls: String?): Boolean {
        if (cls == null) return false
        val count = SPUtils.getInstance("gsp").getInt(buildTodayKey(cls), 0)
        // With no "xpage_times" stored, the limit is 0, so any non-null class reads as having
        // reached it.
        return count >= SPUtils.getInstance("gsp").getInt("xpage_times", 0)
    }

    private fun buildTodayKey(cls: String): String {
        val dateStr = DateUtils.getDateFormatStr(System.currentTimeMillis())
        // The key is the hash of the date text plus the class name, so each day starts a fresh
        // count.
        return ("$dateStr$cls").hashCode().toString()
    }

    private fun buildYesterdayKey(cls: String): String {
        val dateStr = DateUtils.getDateFormatStr(System.currentTimeMillis() - 86400000L)
        return ("$dateStr$cls").hashCode().toString()
    }

    @JvmStatic
    fun recordVisit(cls: String?) {
        if (cls == null) return
        SPUtils.getInstance("gsp").putInt(buildTodayKey(cls), SPUtils.getInstance("gsp").getInt(buildTodayKey(cls),0) + 1)
        SPUtils.getInstance("gsp").remove(buildYesterdayKey(cls))
    }
}
