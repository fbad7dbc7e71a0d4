package com.fenteto.makeshortvideo.util

import android.content.res.AssetManager
import java.io.File

object AssetUtil {
    /**
     * Copies the asset folder [path] into [dir] as dir/path. The entries of [path] are at depth
     * [depth]; each copied folder at depth [pathDepth] is added to [paths]. For example
     * copyAssets(assets, "filters", dir, 1, 2, paths) adds dir/filters/filters/<name>.
     */
    fun copyAssets(
        assets: AssetManager,
        path: String,
        dir: String,
        depth: Int,
        pathDepth: Int,
        paths: MutableList<String>
    ) {
        assets.list(path)?.forEach { name ->
            val child = "$path/$name"
            val target = File(dir, child)
            if (assets.list(child).isNullOrEmpty()) {
                target.parentFile?.mkdirs()
                assets.open(child).use { input -> target.outputStream().use { input.copyTo(it) } }
            } else {
                if (depth == pathDepth) {
                    paths.add(target.path)
                }
                copyAssets(assets, child, dir, depth + 1, pathDepth, paths)
            }
        }
    }
}
