package com.zc.bugsmis.model

/**
 * 达标领奖
 */
class WelfareHotEntity(val name: String, val iconRes: Int, val isLottie: Boolean) {

}
