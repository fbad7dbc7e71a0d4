/*
 * Music track record whose fields are all nullable and default to null, so partial data can be
 * built.
 */
package com.fenteto.makeshortvideo.entity

data class Music(
    var duration: Int? = null,
    var enabled: Boolean? = null,
    var id: Long? = null,
    var image: String? = null,
    var name: String? = null,
    var path: String? = null,
    var singer: String? = null,
    var usageQuantity:Int? = null
)
