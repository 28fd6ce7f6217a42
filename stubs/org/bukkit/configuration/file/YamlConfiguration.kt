// Stand-in for the Paper API, not Paper's code.
package org.bukkit.configuration.file

import org.yaml.snakeyaml.Yaml
import java.io.File

class YamlConfiguration private constructor(private val values: Map<String, Any?>) {
    fun getString(key: String) = values[key]?.toString()

    companion object {
        // A missing or malformed file throws; Bukkit returns an empty configuration.
        fun loadConfiguration(file: File) =
            YamlConfiguration(file.reader().use { Yaml().load<Map<String, Any?>>(it) } ?: emptyMap())
    }
}
