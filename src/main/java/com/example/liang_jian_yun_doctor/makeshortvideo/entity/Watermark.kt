/*
 * Holds one watermark option, with every field nullable and defaulting to null.
 */
package com.example.liang_jian_yun_doctor.makeshortvideo.entity

data class Watermark(
    var createTime: String? = null,//创建时间
    var enabled: Boolean? = null,//是否可用
    var id: Long? = null,
    var image: String? = null,//图片
    var text: String? = null,//文字
    var type: String? = null//类型
)
