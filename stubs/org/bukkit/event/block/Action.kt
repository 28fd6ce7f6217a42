// Stand-in for the Paper API (block actions): a plain replacement that lets the plug-in run, not Paper's code.
package org.bukkit.event.block

enum class Action { RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK }
