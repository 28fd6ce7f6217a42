// Stand-in for the Paper server's console: starts the plug-in that plugin.yml names, reads typed lines.
package console

import org.bukkit.EquipmentSlot
import org.bukkit.ItemStack
import org.bukkit.Material
import org.bukkit.Server
import org.bukkit.potion.PotionEffectType
import java.io.File

fun main() {
    System.setProperty("java.util.logging.SimpleFormatter.format", "[%3\$s] %5\$s%n")
    val server = Server(File("plugins"))
    val plugin = server.load()
    while (true) {
        val line = readlnOrNull()?.trim() ?: break
        if (line == "stop") break
        try {
            run(server, line)
        } catch (e: Exception) {
            println("Cannot run \"$line\": $e")
        }
    }
    plugin.onDisable()
}

private fun run(server: Server, line: String) {
    val words = line.split(Regex("\\s+"))
    // Unlike Paper's console, a command needs its leading slash; any other first word means tick
    // or a player name.
    if (line.startsWith("/")) return server.dispatch(server.console, line)
    if (words[0] == "tick") return server.tick(words[1].toInt())
    val player = server.player(words[0])
    when {
        words[1].startsWith("/") -> server.dispatch(player, line.substringAfter(' '))
        words[1] == "hold" -> player.inventory.setItem(EquipmentSlot.HAND, ItemStack(Material.valueOf(words[2]), words[3].toInt()))
        words[1] == "rightclick" -> player.rightClick()
        words[1] == "kill" -> server.kill(player, words[2])
        words[1] == "clear" && words.size > 2 -> player.removePotionEffect(PotionEffectType.valueOf(words[2]))
        words[1] == "clear" -> player.clearActivePotionEffects()
        words[1] == "info" -> println("[${player.name}] hand: ${player.inventory.getItem(EquipmentSlot.HAND)}; " +
            "effects: ${player.activePotionEffects}; data: ${player.persistentDataContainer.keys}")
        else -> println("Unknown line: $line")
    }
}
