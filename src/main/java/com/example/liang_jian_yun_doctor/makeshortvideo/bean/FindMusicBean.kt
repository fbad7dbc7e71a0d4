package com.example.liang_jian_yun_doctor.makeshortvideo.bean

import com.fenteto.makeshortvideo.entity.Music
import com.fenteto.makeshortvideo.entity.Pageable

/**
 * Body of the music search: the fields to match (the name as keyword) and the 1-based page.
 */
data class FindMusicBean(
    var music: Music,
    var pageable: Pageable,
)
