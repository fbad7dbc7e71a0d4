/*
 * Selectable option with a label, selection flag, type and optional image.
 */
package com.fenteto.makeshortvideo.entity

data class Choose(
    var text:String,
    var isChoose:Boolean,
    var type:String,
    var image:String="",
)
