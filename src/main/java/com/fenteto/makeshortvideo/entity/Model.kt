package com.fenteto.makeshortvideo.entity

/**
 * The server's answer: code 200 with data, or another code with a message.
 */
data class Model<T>(
    var code: Int? = null,
    var message: String? = null,
    var data: T? = null,
)
