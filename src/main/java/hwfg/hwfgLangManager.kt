/*
 * Holds translated messages and each player's chosen language. On construction, it copies the
 * bundled zh.yml and en.yml into the langs folder when they are absent, then loads every .yml file
 * there, keyed by its name without extension. Lookups fall back from the player's code to en and
 * then to the text Not Support. read and write load and save the per-player UUID map to lang.json.
 */
package hwfg

import com.google.gson.reflect.TypeToken
import org.bukkit.configuration.file.YamlConfiguration
import org.bukkit.entity.Player
import org.bukkit.plugin.java.JavaPlugin
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class hwfgLangManager(val plugin: JavaPlugin){
    val msgs = ConcurrentHashMap<String, YamlConfiguration>()
    var playerLang = ConcurrentHashMap<UUID, String>()
    val file = File(plugin.dataFolder, "lang.json")
    init {
        val langFolder = File(plugin.dataFolder, "langs")
        if (!langFolder.exists()) {
            langFolder.mkdirs()
        }
        extractDefaultLanguage("zh.yml", langFolder)
        extractDefaultLanguage("en.yml", langFolder)
        loadLanguages(langFolder)
    }
    private fun extractDefaultLanguage(fileName: String, folder: File) {
        val targetFile = File(folder, fileName)
        // Existing files are left untouched, so edits made in the data folder survive restarts.
        if (!targetFile.exists()) {
            val resource = plugin.getResource("langs/$fileName")
            if (resource != null) {
                FileOutputStream(targetFile).use { output ->
                    resource.copyTo(output)
                }
            }
        }
    }
    private fun loadLanguages(folder: File) {
        folder.listFiles()?.forEach { file ->
            if (file.extension == "yml") {
                val langCode = file.nameWithoutExtension
                val config = YamlConfiguration.loadConfiguration(file)
                msgs[langCode] = config
                plugin.logger.info("Loaded language: $langCode")
            }
        }
    }
    fun isLangExist(lang: String): Boolean = msgs.containsKey(lang)
    fun getLang(lang: String, key: String): String {
        val configuration = msgs.getOrElse(lang) {
            msgs["en"] ?: return "Not Support"
        }
        // A key missing from the chosen language is looked up in en before giving up, so a key
        // found only in en.yml still resolves for a zh player.
        return configuration.getString(key)
            ?: msgs["en"]?.getString(key)
            ?: "Not Support"
    }
    fun setLang(player: Player, newLang: String) {
        if(isLangExist(newLang))playerLang[player.uniqueId] = newLang
        else player.sendRichMessage("<red>Not Support")
    }
    fun getLang(player: Player, key: String): String {
        val currentLang = playerLang[player.uniqueId]?:"en"
        return getLang(currentLang,key)
    }
    fun read(){
        // A missing or empty lang.json gives null and leaves an empty map; the whole map is
        // replaced, so read must run before any setLang.
        playerLang = readJson<ConcurrentHashMap<UUID, String>>(
           file,
            object : TypeToken<ConcurrentHashMap<UUID, String>>() {}
        )?: ConcurrentHashMap<UUID, String>()
        plugin.logger.info("Got ${playerLang.size} playerLangSettings")
    }
    fun write(){
        writeJson(this.file,playerLang)
        plugin.logger.info("playerLangSetting saved")
    }
}
