/*
 * Starts and stops the plugin. On enable, it loads each player's saved language choice, registers
 * two Brigadier commands through the lifecycle manager, and registers the item listener. On
 * disable, it saves those choices. One hwfgLangManager is created with the plugin, and the
 * listener reaches it through the plugin reference.
 */
package hwfg

import io.papermc.paper.command.brigadier.Commands
import io.papermc.paper.plugin.lifecycle.event.handler.LifecycleEventHandler
import io.papermc.paper.plugin.lifecycle.event.registrar.ReloadableRegistrarEvent
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents
import org.bukkit.entity.Player
import org.bukkit.plugin.java.JavaPlugin

class Hualai : JavaPlugin() {
    val lang = hwfgLangManager(this)
    override fun onEnable() {
        // Plugin startup logic
        logger.info("Test version,waiting for the stable version")
        lang.read()
        lifecycleManager.registerEventHandler(
            LifecycleEvents.COMMANDS, LifecycleEventHandler { event : ReloadableRegistrarEvent<Commands> ->
                val reg  = event.registrar()
                reg.register("hwfgtest") { ctx ,_->
                    ctx.sender.sendRichMessage("<green>Welcome to use this plugin")
                }
                // args holds the words after the command name, and only args[0] is used; a sender
                // that is not a player is refused before args is checked.
                reg.register("change_lang") { ctx ,args ->
                    if(ctx.sender !is Player){
                        ctx.sender.sendRichMessage("<red>only players!")
                    }
                    else if(args.isEmpty()) ctx.sender.sendRichMessage("<red>Usage: /change_lang [code]")
                    else lang.setLang(ctx.sender as Player,args[0])
                }
            }
        )

        server.pluginManager.registerEvents(hwfgHualaiListener(this), this)
    }

    /**
     * Language choices made since startup are written to disk only here, when the plugin is
     * disabled.
     */
    override fun onDisable() {
        // Plugin shutdown logic
        lang.write()
        logger.info("This plugin is disabled")

    }
}
