package hwfg

import org.bukkit.EquipmentSlot
import org.bukkit.ItemStack
import org.bukkit.Material
import org.bukkit.NamespacedKey
import org.bukkit.Server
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
    val en = "<green>You used a golden dandelion: Speed V for 20 seconds!"
    val zh = "<green>你使用了金蒲公英：速度 V，持续 20 秒！"

    fun start() {
        server = Server(folder.root)
        plugin = server.load() as Hualai
    }

    fun player(name: String) = server.player(name)

    fun Player.use(material: Material = Material.GOLDEN_DANDELION, amount: Int = 1) =
        inventory.setItem(EquipmentSlot.HAND, ItemStack(material, amount)).let { rightClick() }

    val Player.marked get() = persistentDataContainer.get(NamespacedKey("hwfg_effects", "is_hualai"), PersistentDataType.BOOLEAN) == true

    @Test fun startExtractsLanguagesAndKeepsEditedOnes() {
        start()
        assertTrue(File(folder.root, "Hualai/langs/zh.yml").isFile)
        File(folder.root, "Hualai/langs/en.yml").writeText("hualai_start: Edited")
        start()
        player("Steve").use()
        assertEquals("<green>Edited", player("Steve").messages.last())
    }

    @Test fun hwfgtestWelcomes() {
        start()
        server.dispatch(player("Steve"), "/hwfgtest")
        server.dispatch(server.console, "/hwfgtest")
        assertEquals(player("Steve").messages, server.console.messages)
        assertEquals(listOf("<green>Welcome to use this plugin"), server.console.messages)
    }

    @Test fun changeLang() {
        start()
        server.dispatch(server.console, "/change_lang zh")
        assertEquals(listOf("<red>only players!"), server.console.messages)
        server.dispatch(player("Steve"), "/change_lang zh")
        server.dispatch(player("Steve"), "/change_lang fr")
        assertEquals("<red>Not Support", player("Steve").messages.last())
        player("Steve").use()
        player("Alex").use()
        assertEquals(zh, player("Steve").messages.last())
        assertEquals(en, player("Alex").messages.last())
    }

    @Test fun goldenDandelionGivesSpeedV() {
        start()
        val event = player("Steve").use(amount = 2)
        val speed = player("Steve").getPotionEffect(SPEED)!!
        assertEquals(listOf(4, 400, 1), listOf(speed.amplifier, speed.duration, player("Steve").inventory.getItem(EquipmentSlot.HAND).amount))
        assertTrue(event.isCancelled && player("Steve").marked)
        assertFalse(player("Alex").use(Material.DANDELION).isCancelled || player("Alex").marked)
        assertTrue(player("Alex").activePotionEffects.isEmpty())
    }

    @Test fun killsExtendOnlyAMarkedKillersSpeed() {
        start()
        player("Steve").use()
        player("Alex").addPotionEffect(PotionEffect(SPEED, 400, 4))
        server.tick(300)
        server.kill(player("Steve"), "Zombie")
        server.kill(player("Alex"), "Zombie")
        assertEquals(160, player("Steve").getPotionEffect(SPEED)!!.duration)
        assertEquals(100, player("Alex").getPotionEffect(SPEED)!!.duration)
        assertTrue(player("Steve").marked)
        server.kill(player("Alex"), "Steve")
        assertFalse(player("Steve").marked)
    }

    @Test fun markerEndsWithTheEffect() {
        start()
        val ends = listOf<Player.() -> Unit>({ server.tick(400) }, { removePotionEffect(SPEED) },
            { clearActivePotionEffects() }, { addPotionEffect(PotionEffect(SPEED, 400, 5)) })
        for ((i, end) in ends.withIndex()) {
            val player = player("P$i").apply { use() }
            assertTrue(player.marked)
            player.end()
            assertFalse(player.marked, "case $i")
        }
    }

    @Test fun languageChoicesAreKept() {
        start()
        player("Steve").use()
        assertEquals(en, player("Steve").messages.last())
        server.dispatch(player("Steve"), "/change_lang zh")
        plugin.onDisable()
        start()
        player("Steve").use()
        assertEquals(zh, player("Steve").messages.last())
    }

    @Test fun languagesFallBackToEnglishThenNotSupport() {
        File(folder.root, "Hualai/langs").mkdirs()
        File(folder.root, "Hualai/langs/zh.yml").writeText("other: x")
        File(folder.root, "Hualai/lang.json").writeText("""{"${Server(folder.root).player("Steve").uniqueId}": "fr"}""")
        start()
        server.dispatch(player("Alex"), "/change_lang zh")
        player("Alex").use()
        player("Steve").use()
        assertEquals(listOf(en, en), listOf(player("Alex").messages.last(), player("Steve").messages.last()))
        plugin.lang.msgs.remove("en")
        assertEquals("Not Support", plugin.lang.getLang(player("Steve"), "hualai_start"))
    }
}
