package com.zc.bugsmis.model

/**
 * 日常任务完成状态
 * @param title 任务名
 * @param subTitle 副标题，描述
 * @param limitStr 完成情况
 * @param state false：未完成，true：已完成
 * @param reward 每天奖励
 */
class WelfareDayEntity(
    var title: String,
    var subTitle: String,
    var limitStr: String,
    var state: Boolean,
    var reward: String
) {

}
