package com.fenteto.makeshortvideo.util

import android.content.res.AssetManager
import java.io.File
import java.io.FileNotFoundException

object AssetUtil {
    /**
     * Copies the asset folder [path] into [dir] as dir/path, and adds to [paths] the copied
     * folders at depth [pathDepth], the entries of [path] being at depth [depth]. For example
     * copyAssets(assets, "filters", dir, 1, 2, paths) adds each dir/filters/filters/<name>.
     */
    fun copyAssets(
        assets: AssetManager,
        path: String,
        dir: String,
        depth: Int,
        pathDepth: Int,
        paths: MutableList<String>
    ) {
        copy(assets, path, dir)
        var folders = listOf(File(dir, path))
        repeat(pathDepth - depth + 1) {
            folders = folders.flatMap { it.listFiles(File::isDirectory)?.sorted() ?: emptyList() }
        }
        folders.forEach { paths.add(it.path) }
    }

    private fun copy(assets: AssetManager, path: String, dir: String) {
        assets.list(path)?.forEach { name ->
            val child = "$path/$name"
            try {
                assets.open(child).use { input ->
                    val target = File(dir, child)
                    target.parentFile?.mkdirs()
                    target.outputStream().use { input.copyTo(it) }
                }
            } catch (e: FileNotFoundException) {
                // a folder
                copy(assets, child, dir)
            }
        }
    }
}
