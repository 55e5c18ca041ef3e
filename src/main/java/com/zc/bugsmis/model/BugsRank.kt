/*
 * Extends the SDK Rank with a parallel set of Sub-suffixed fields and is Serializable. Unset
 * numbers default to 0 and unset strings to null.
 */
package com.zc.bugsmis.model

import com.ximalaya.ting.android.opensdk.model.ranks.Rank
import java.io.Serializable

class BugsRank:Rank(),Serializable {

    var coverUrlSub:String?=null
    var rankTitleSub:String?=null
    var rankKeySub:String?=null
    var rankSubTitleSub:String?=null
    var rankListIdSub:Long=0
    var rankFirstItemTitleSub:String?=null
    var rankFirstItemIdSub:Long=0
    var rankTypeSub:Int=0
    var rankContentTypeSub:String?=null
    var rankOrderNumSub:Int=0
    var rankItemNumSub:Int=0
    var categoryIdSub:Long=0
    var rankPeriodTypeSub:String?=null
    var rankPeriodSub:Int=0
    /**
     * Null until assigned, so readers must handle a missing item list.
     */
    var rankItemListSub:List<BugsRankItem>?=null

}
