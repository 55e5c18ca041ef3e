package com.zc.bugsmis.model

/**
 * 每日阅读任务状态
 */
class WelfareReadEntity(
    var title: String,
    var limitStr: String,
    var state: Boolean,
    var reward: String
) {
}
