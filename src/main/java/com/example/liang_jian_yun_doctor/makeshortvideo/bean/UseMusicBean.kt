package com.example.liang_jian_yun_doctor.makeshortvideo.bean

/**
 * Body of the report that a music was used.
 */
data class UseMusicBean(
    var id: Long,
)
