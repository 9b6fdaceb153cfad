/*
 * Checks the First Mace as an item: its creation on the first craft, the owner's team colour, the
 * enchanting and anvil rules, the bans on containers and bundles, and how it survives as a dropped
 * item. Each test drives a fresh server on its own temporary folder through ServerRun, sometimes
 * after rewriting config.yml with config(). One test also builds an InventoryClickEvent by hand
 * and fires it through the plugin manager to check a click directly.
 */
package net.garratro.remace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 2, 3, 4, 9 and 10: the First Mace item, its owner's colour, and what may be done with it. */
class MaceItemTest {

    @TempDir
    Path dir;

    @Test
    void firstCraftGivesOneFirstMaceAndLaterCraftsOnlyTellTheCrafter() throws Exception {
        ServerRun server = new ServerRun(dir.toFile()).start();
        String out = server.run("join alice", "join bob", "alice give MACE", "alice craft MACE", "alice /remace check");
        assertTrue(out.contains("[Broadcast] [ReMace] The first enchantable Mace has been crafted!"), out);
        // Right after the craft the item is not yet the First Mace; the 'wait 3' below lets it
        // become one.
        assertTrue(out.contains("[alice] Is First Mace: NO"), out);

        out = server.run("wait 3", "alice /remace check", "status alice");
        assertTrue(out.contains("[alice] [ReMace] 2 extra Mace(s) were removed from your inventory"), out);
        assertTrue(out.contains("[alice] Display Name: One Above All (ONE OF A KIND)"), out);
        // split with limit -1 counts every ': MACE', so exactly one mace is left.
        assertEquals(1, out.split(": MACE", -1).length - 1, out);
        assertTrue(out.contains("{UNBREAKING=1}"), out);
        String config = Files.readString(server.file("config.yml").toPath());
        // The craft is recorded in config.yml, with the owner stored by UUID.
        assertTrue(config.contains("first-mace-crafted: true")
                && config.contains("first-mace-owner: 40f5db53-a47a-33ee-b1f6-db0e20deded4"), config);

        out = server.run("bob craft MACE", "wait 3");
        assertTrue(out.contains("[bob] [ReMace] A Mace has been crafted, but it cannot be enchanted."), out);
        assertFalse(out.contains("[Broadcast]") || out.contains("[alice]"), out);
    }

    @Test
    void silencedFirstMaceIsDroppedWhenTheInventoryIsFull() throws Exception {
        ServerRun server = new ServerRun(dir.toFile())
                .config("announce-mace-messages: true", "announce-mace-messages: false").start();
        server.run("join alice");
        // The 36 dirt gives leave no room, so the First Mace is dropped, as item 1.
        for (int i = 0; i < 36; i++) server.run("alice give DIRT");
        String out = server.run("alice craft MACE", "wait 3");
        assertFalse(out.contains("[Broadcast]"), out);
        assertTrue(out.contains("[Server] dropped MACE as item 1"), out);
        // The dropped First Mace keeps its fire resistance.
        assertTrue(server.run("item 1 fire").contains("survives"));
        // With announcements off, a later craft sends alice nothing either.
        assertFalse(server.run("alice craft MACE").contains("[alice]"));
    }

    @Test
    void ownerAloneWearsTheConfiguredColourAtCraftAndJoin() throws Exception {
        ServerRun server = new ServerRun(dir.toFile())
                .config("colored-name: false", "colored-name: true").config("mace-name-color: RED", "mace-name-color: gold").start();
        server.run("join alice", "join bob", "alice craft MACE", "wait 3");
        // The lowercase 'gold' in the config still yields GOLD, so the colour name is matched
        // regardless of case.
        assertTrue(server.run("status alice").contains("team maceHolder colour GOLD"));
        assertFalse(server.run("status bob").contains("team "));
        server.run("stop");

        // A name that is no colour falls back to RED, applied when the owner joins.
        ServerRun restarted = new ServerRun(dir.toFile()).config("mace-name-color: gold", "mace-name-color: banana").start();
        // config() reads the file the first run left behind, so the text replaced with 'banana' is
        // the 'gold' written there.
        restarted.run("join alice");
        assertTrue(restarted.run("status alice").contains("team maceHolder colour RED"));
    }

    @Test
    void onlyTheFirstMaceIsEnchantedAndItIsNeverRenamed() throws Exception {
        ServerRun server = new ServerRun(dir.toFile()).start();
        String out = server.run("join alice", "join bob", "bob give MACE",
                "bob enchant", "bob anvil book", "bob anvil rename Heavy");
        assertTrue(out.contains("[bob] Only the first Mace can be enchanted!"), out);
        assertTrue(out.contains("[Server] the enchanting table refused MACE"), out);
        // For bob's plain mace the book gets no anvil result and the rename does; for the First
        // Mace below, the order flips.
        assertTrue(out.contains("[Server] the anvil offers no result\n[Server] the anvil offers a result"), out);

        out = server.run("alice craft MACE", "wait 3", "alice enchant", "alice anvil book", "alice anvil rename Heavy");
        assertTrue(out.contains("[Server] MACE enchanted with DENSITY 1"), out);
        assertTrue(out.contains("[Server] the anvil offers a result\n[Server] the anvil offers no result"), out);
    }

    @Test
    void firstMaceStaysOutOfContainersAndBundles() throws Exception {
        ServerRun server = new ServerRun(dir.toFile()).start();
        server.run("join alice", "alice craft MACE", "wait 3");
        String out = server.run("alice store CHEST click", "alice store CHEST shift", "alice store CHEST key",
                "alice store HOPPER drag", "alice store BARREL hopper", "alice store BUNDLE click");
        // Six attempts: the first four each print the storage refusal, the bundle prints its own
        // message, and the barrel's hopper transfer prints nothing, yet all six report 'was not
        // stored'.
        assertEquals(4, out.split("\\[alice\\] The First Mace cannot be stored there!", -1).length - 1, out);
        assertTrue(out.contains("[alice] The First Mace cannot be placed inside a bundle!"), out);
        assertEquals(6, out.split("was not stored", -1).length - 1, out);

        // With a chest open, a number key over the mace in the own inventory only moves it to the hotbar.
        Player alice = Bukkit.getPlayerExact("alice");
        // A number-key click over the mace in the player's own inventory, with a 27-slot chest
        // open on top, hotbar button 1 and no cursor item.
        InventoryClickEvent key = new InventoryClickEvent(new InventoryView(alice, new Inventory(InventoryType.CHEST, 27),
                alice.getInventory()), alice.getInventory(), ClickType.NUMBER_KEY, alice.getInventory().getItemInMainHand(), null, 1);
        Bukkit.getPluginManager().callEvent(key);
        assertFalse(key.isCancelled());
        // An anvil is not among the refused places.
        assertTrue(server.run("alice store ANVIL shift").contains("[Server] MACE stored in ANVIL"));

        // A plain mace goes anywhere.
        assertTrue(server.run("alice give MACE", "alice store CHEST click").contains("[Server] MACE stored in CHEST"));
    }

    @Test
    void droppedFirstMaceSurvivesAllButTheVoid() throws Exception {
        ServerRun server = new ServerRun(dir.toFile()).start();
        server.run("join alice", "alice give MACE", "alice drop", "alice craft MACE", "wait 3", "alice drop");
        // Item 1 is the plain mace, dropped first, and lava destroys it.
        assertTrue(server.run("item 1 lava").contains("item 1 is gone: lava"));
        for (String cause : new String[] {"fire", "fire_tick", "lava", "explosion", "contact", "burn", "despawn"}) {
            // The First Mace, item 2, outlasts each of these seven causes.
            assertTrue(server.run("item 2 " + cause).contains("item 2 survives " + cause), cause);
        }
        // The void is the only cause checked that removes it.
        assertTrue(server.run("item 2 void").contains("item 2 is gone: void"));
    }
}
