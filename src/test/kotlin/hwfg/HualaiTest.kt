/*
 * Drives the Hualai plug-in through the stub server. start() builds a fresh Server on a temporary
 * folder and loads the plug-in, and players appear by name on first use. Tests act through use,
 * dispatch, kill and tick, then check messages, Speed effects and a stored marker. A second
 * start() gives new Player objects with empty data, so only files written under the folder carry
 * over.
 */
package hwfg

import org.bukkit.*
import org.bukkit.entity.Player
import org.bukkit.persistence.PersistentDataType
import org.bukkit.potion.PotionEffect
import org.bukkit.potion.PotionEffectType.SPEED
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import java.io.File
import kotlin.test.*

class HualaiTest {
    @get:Rule val folder = TemporaryFolder()
    lateinit var server: Server
    lateinit var plugin: Hualai
    // A getter, so after a second start() it yields the new server's Steve.
    val steve get() = server.player("Steve")
    val alex get() = server.player("Alex")
    val en = "<green>You used a golden dandelion: Speed V for 20 seconds!"
    val zh = "<green>你使用了金蒲公英：速度 V，持续 20 秒！"

    fun start() {
        server = Server(folder.root)
        plugin = server.load() as Hualai
    }

    // Puts a fresh stack in the hand, then right-clicks, and returns the event so tests can read
    // isCancelled.
    fun Player.use(material: Material = Material.GOLDEN_DANDELION, amount: Int = 1) =
        inventory.setItem(EquipmentSlot.HAND, ItemStack(material, amount)).let { rightClick() }

    val Player.marked get() = persistentDataContainer.get(NamespacedKey("hwfg_effects", "is_hualai"), PersistentDataType.BOOLEAN) == true

    @Test fun startKeepsEditedLanguageFiles() {
        start()
        assertTrue(File(folder.root, "Hualai/langs/zh.yml").isFile)
        File(folder.root, "Hualai/langs/en.yml").writeText("hualai_start: Edited")
        start()
        steve.use()
        assertEquals("<green>Edited", steve.messages.last())
    }

    @Test fun hwfgtest() {
        start()
        server.dispatch(steve, "/hwfgtest")
        server.dispatch(server.console, "/hwfgtest")
        assertEquals(listOf("<green>Welcome to use this plugin"), steve.messages)
        assertEquals(steve.messages, server.console.messages)
    }

    @Test fun changeLang() {
        start()
        server.dispatch(server.console, "/change_lang zh")
        assertEquals(listOf("<red>only players!"), server.console.messages)
        server.dispatch(steve, "/change_lang zh")
        server.dispatch(steve, "/change_lang fr")
        assertEquals("<red>Not Support", steve.messages.last())
        server.dispatch(steve, "/change_lang")
        assertEquals("<red>Usage: /change_lang [code]", steve.messages.last())
        steve.use()
        alex.use()
        assertEquals(listOf(zh, en), listOf(steve.messages.last(), alex.messages.last()))
    }

    @Test fun goldenDandelion() {
        start()
        assertTrue(steve.use(amount = 2).isCancelled && steve.marked)
        val speed = steve.getPotionEffect(SPEED)!!
        // Amplifier 4 is Speed V and 400 ticks is 20 seconds; one of the two items is used,
        // leaving 1.
        assertEquals(listOf(4, 400, 1), listOf(speed.amplifier, speed.duration, steve.inventory.getItem(EquipmentSlot.HAND).amount))
        assertFalse(alex.use(Material.DANDELION).isCancelled || alex.marked || alex.activePotionEffects.any())
    }

    @Test fun kills() {
        start()
        steve.use()
        alex.addPotionEffect(PotionEffect(SPEED, 400, 4))
        server.tick(300)
        server.kill(steve, "Zombie")
        server.kill(alex, "Zombie")
        // After 300 ticks both effects have 100 ticks left; only Steve is marked, so only his kill
        // adds 60 ticks.
        assertEquals(listOf(160, 100), listOf(steve, alex).map { it.getPotionEffect(SPEED)!!.duration })
        assertTrue(steve.marked)
        // Now Steve is the victim; the stub's kill leaves his effect in place, so only the
        // plug-in's death handling can clear the marker.
        server.kill(alex, "Steve")
        assertFalse(steve.marked)
    }

    @Test fun markerEndsWithTheEffect() {
        start()
        // Expiry, removal, clearing and replacement by another amplifier must each end the marker;
        // each case uses a new player.
        val ends = listOf<Player.() -> Unit>({ server.tick(400) }, { removePotionEffect(SPEED) },
            { clearActivePotionEffects() }, { addPotionEffect(PotionEffect(SPEED, 400, 5)) })
        for ((i, end) in ends.withIndex()) {
            val player = server.player("P$i").apply { use() }
            assertTrue(player.marked)
            player.end()
            assertFalse(player.marked, "case $i")
        }
    }

    @Test fun languageChoicesAreKept() {
        start()
        val first = steve.apply { use() }
        server.dispatch(first, "/change_lang zh")
        plugin.onDisable()
        start()
        steve.use()
        assertEquals(listOf(en, zh), first.messages + steve.messages)
    }

    @Test fun languageFallbacks() {
        File(folder.root, "Hualai/langs").mkdirs()
        File(folder.root, "Hualai/langs/zh.yml").writeText("other: x")
        // A throwaway Server yields Steve's UUID, which depends only on the name; Steve's fr and
        // Alex's zh, whose file lacks hualai_start, must both fall back to en.
        File(folder.root, "Hualai/lang.json").writeText("""{"${Server(folder.root).player("Steve").uniqueId}": "fr"}""")
        start()
        server.dispatch(alex, "/change_lang zh")
        alex.use()
        steve.use()
        assertEquals(listOf(en, en), listOf(alex.messages.last(), steve.messages.last()))
        plugin.lang.msgs.remove("en")
        assertEquals("Not Support", plugin.lang.getLang(steve, "hualai_start"))
    }
}
