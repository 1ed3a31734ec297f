// Stand-in for the DJI Mobile SDK v5 FileUtils: the file-name helper the app uses.
package dji.v5.utils.common

import java.io.File

object FileUtils {

    /** The file's name without its folder and, when it ends with it, without suffix: ("/a/m.kmz", ".kmz") gives "m". */
    @JvmStatic
    fun getFileName(path: String, suffix: String): String = File(path).name.removeSuffix(suffix)
}
