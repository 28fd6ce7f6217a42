// Stand-in for the Paper API, not Paper's code.
package io.papermc.paper.command.brigadier

import org.bukkit.entity.CommandSender

fun interface BasicCommand {
    fun execute(commandSourceStack: CommandSourceStack, args: Array<String>)
}

class CommandSourceStack(val sender: CommandSender)

class Commands {
    val registered = mutableMapOf<String, BasicCommand>()

    fun register(label: String, basicCommand: BasicCommand) {
        // Returns nothing and adds no namespaced label, unlike Paper.
        registered[label] = basicCommand
    }
}
