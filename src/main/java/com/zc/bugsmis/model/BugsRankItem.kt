/*
 * Empty Serializable type used as the element of rankItemListSub.
 */
package com.zc.bugsmis.model

import java.io.Serializable

class BugsRankItem : Serializable {
}
