// Stand-in for the Paper API (events): a plain replacement that lets the plug-in run, not Paper's code.
package org.bukkit.event

annotation class EventHandler

interface Listener

abstract class Event {
    var isCancelled = false
}
