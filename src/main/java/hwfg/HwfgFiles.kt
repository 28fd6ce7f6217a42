/*
 * File helpers: reading a missing file creates it and its folders as empty, writing creates the
 * folders first, and JSON goes through one pretty-printing Gson.
 */
package hwfg

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

val gson = Gson().newBuilder().setPrettyPrinting().create()
fun read(file: File): String {
    return if (file.exists()) {
        file.readText()
    } else {
        file.parentFile?.mkdirs()
        file.writeText("")
        ""
    }
}

fun write(file: File, text: String) {
    file.parentFile?.mkdirs()
    file.writeText(text)
}

// 读取，完全依赖外部传入的 TypeToken
fun <T> readJson(file: File, ttoken: TypeToken<T>): T? {
    // A freshly created empty file gives an empty string, which Gson turns into null, hence the
    // nullable result.
    return gson.fromJson<T>(read(file), ttoken.type)
}

fun writeJson(file: File, obj: Any ) {
    write(file, gson.toJson(obj))
}
