/*
 * Reads total and free bytes of the data partition through StatFs and turns them into a
 * whole-number used percentage.
 */
package com.mx.jaldalix.cleaner.utils

import android.os.Environment
import android.os.StatFs

object StorageUtils {

    @JvmStatic
    fun getTotalSpace(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.absolutePath)
        return stat.blockCountLong * stat.blockSizeLong
    }

    fun getAvailableSpace(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.absolutePath)
        return stat.availableBlocksLong * stat.blockSizeLong
    }

    @JvmStatic
    fun getUsedPercent(): Int {
        val totalSpace = getTotalSpace()
        val availableSpace = getAvailableSpace()
        val used = totalSpace - availableSpace
        // Integer division truncates: 64 GB total with 16 GB free gives 48 * 100 / 64 = 75.
        return (used * 100 / getTotalSpace()).toInt()
    }
}
