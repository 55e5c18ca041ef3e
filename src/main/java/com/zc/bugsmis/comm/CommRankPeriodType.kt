/*
 * Exposes four fixed ranking-period labels as read-only companion properties, each backed by a
 * private constant.
 */
package com.zc.bugsmis.comm

class CommRankPeriodType {
    companion object {
        //热门
        private  val Hot = "热门"
        //日榜
        private  val Day = "日榜"
        //周榜
        private  val Week= "周榜"
        //月榜
        private  val Moon = "月榜"

        /**
         * Each getter returns its private field unchanged. The four values are the same strings as
         * CommRankType's period labels.
         */
        val hot : String
            get() = Hot

        val day : String
            get() = Day

        val week : String
            get() = Week

        val moon : String
            get() = Moon
    }
}
