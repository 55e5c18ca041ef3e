/*
 * Holds the same four period labels as CommRankPeriodType plus one content type. Each value is
 * read through a public getter over a private constant.
 */
package com.zc.bugsmis.comm

class CommRankType {
    companion object {
        //热门
        private  val PeriodHot = "热门"
        //日榜
        private  val PeriodDay = "日榜"
        //周榜
        private  val PeriodWeek = "周榜"
        //月榜
        private  val PeriodMoon = "月榜"

        val periodHot : String
            get() = PeriodHot

        val periodDay : String
            get() = PeriodDay

        val periodWeek : String
            get() = PeriodWeek


        val periodMoon : String
            get() = PeriodMoon

        /**
         * The lowercase string "album", which is the only content type defined here.
         */
        private    val ContentType_Album = "album"

        val contentType_Album : String
            get() = ContentType_Album

    }
}
