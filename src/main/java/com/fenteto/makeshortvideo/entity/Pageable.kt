/*
 * Pairs a page number with a page size.
 */
package com.fenteto.makeshortvideo.entity

data class Pageable(
    var page:Int,
    var size:Int,
)
