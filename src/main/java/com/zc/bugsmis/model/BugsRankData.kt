/*
 * Groups ranks under one period; dataList defaults to empty, not null.
 */
package com.zc.bugsmis.model

import java.io.Serializable
import java.util.ArrayList

class BugsRankData:Serializable {

    var PeriodType=""
    var Period=0
    var dataList:List<BugsRank> = ArrayList()

}
