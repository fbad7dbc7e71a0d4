package com.example.liang_jian_yun_doctor.makeshortvideo.bean

import com.example.liang_jian_yun_doctor.makeshortvideo.entity.Watermark

/**
 * Body of the watermark search: the fields to match.
 */
data class FindWatermarkBean(
    var watermark: Watermark,
)
