/*
 * Covers the plugin's start and stop and its four commands (/remace, /trackmace, /trust and
 * /untrust) through console lines and the files in the plugin folder. Console senders check the
 * player-only refusals, and ops check the permission paths. A stop followed by a new ServerRun on
 * the same folder checks what survives a restart.
 */
package net.garratro.remace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1, 11, 12 and 13: start and stop, /remace, /trackmace, /trust and /untrust. */
class PluginTest {

    /**
     * This is alice's UUID as it is written to config.yml and trust.yml; the tests compare it as
     * text.
     */
    private static final String ALICE_ID = "40f5db53-a47a-33ee-b1f6-db0e20deded4";

    @TempDir
    Path dir;

    @Test
    void enableRegistersTheCommandsAndDisableSavesTrustAndRemovesBars() throws Exception {
        ServerRun server = new ServerRun(dir.toFile()).start();
        assertTrue(server.file("config.yml").exists());

        String out = server.run("/remace", "/trackmace", "/trust bob", "/untrust bob");
        assertTrue(out.contains("[Console] Usage: /remace <reset|info|check>"), out);
        // /trackmace, /trust and /untrust each refuse the console, which gives three refusals.
        assertEquals(3, out.split("Only players can use this command!", -1).length - 1, out);

        server.run("join alice", "join bob", "alice craft MACE", "wait 3", "alice swap", "wait 10");
        assertTrue(server.run("status alice").contains("bar Finisher / Leap"));
        // Deleting trust.yml before the stop shows that the file is written again on disable.
        assertTrue(server.file("trust.yml").delete());
        out = server.run("stop", "status alice");
        assertTrue(out.contains("[INFO] [ReMace] Plugin disabled!"), out);
        // No bar is left on alice after the stop, even though her Finisher / Leap cooldown had
        // one.
        assertFalse(out.contains("bar "), out);
        assertTrue(server.file("trust.yml").exists());
    }

    @Test
    void trustAndUntrustByNameAreKeptAcrossARestart() throws Exception {
        ServerRun server = new ServerRun(dir.toFile()).start();
        // A repeated trust, trusting oneself, an unknown name and a bare /untrust cover each
        // refusal path.
        String out = server.run("join alice", "join bob",
                "alice /trust bob", "alice /trust bob", "alice /trust alice", "alice /trust nobody", "alice /untrust");
        assertTrue(out.contains("[alice] [ReMace] You now trust bob."), out);
        assertTrue(out.contains("[alice] [ReMace] bob is already trusted."), out);
        assertTrue(out.contains("[alice] You cannot trust yourself."), out);
        assertTrue(out.contains("[alice] That player could not be found."), out);
        assertTrue(out.contains("[alice] Usage: /untrust <player>"), out);

        // bob is offline but known from his join.
        out = server.run("quit bob", "alice /untrust bob", "alice /untrust bob", "alice /untrust nobody", "alice /trust bob");
        // Bob has quit yet is still found by name, while a name that never joined is not.
        assertTrue(out.contains("[alice] [ReMace] You no longer trust bob."), out);
        assertTrue(out.contains("[alice] [ReMace] bob is not trusted."), out);
        assertTrue(out.contains("[alice] That player could not be found."), out);
        assertTrue(out.contains("[alice] [ReMace] You now trust bob."), out);
        // trust.yml already holds alice's UUID before any stop.
        assertTrue(Files.readString(server.file("trust.yml").toPath()).contains(ALICE_ID));
        server.run("stop");

        ServerRun restarted = new ServerRun(dir.toFile()).start();
        out = restarted.run("join alice", "join bob", "alice /trust bob", "bob /trust alice");
        // Alice's trust in bob came back from trust.yml after the restart, while bob starts with
        // no trust entries.
        assertTrue(out.contains("[alice] [ReMace] bob is already trusted."), out);
        assertTrue(out.contains("[bob] [ReMace] You now trust alice."), out);
    }

    @Test
    void remaceResetInfoAndCheck() throws Exception {
        ServerRun server = new ServerRun(dir.toFile()).start();
        server.run("join alice", "join bob", "join carol", "alice craft MACE", "wait 3", "bob give MACE");

        // The subcommand is matched regardless of case, as 'CHECK' shows.
        String out = server.run("alice /remace CHECK", "bob /remace check", "carol /remace check", "/remace check");
        assertTrue(out.contains("[alice] Is First Mace: YES"), out);
        assertTrue(out.contains("[alice] Display Name: One Above All (ONE OF A KIND)"), out);
        assertTrue(out.contains("[bob] Is First Mace: NO"), out);
        assertTrue(out.contains("[carol] You must be holding a Mace!"), out);
        assertTrue(out.contains("[Console] Only players can use this command!"), out);

        out = server.run("alice /remace reset", "/remace info");
        // Without op, alice cannot reset, yet the console may still read info.
        assertTrue(out.contains("[alice] You do not have permission to use this command."), out);
        assertTrue(out.contains("First Mace Crafted: Yes") && out.contains("Owner UUID: " + ALICE_ID), out);

        // After 'op alice', the reset strips the First Mace status from the held item and clears
        // the record.
        out = server.run("op alice", "alice /remace reset", "alice /remace check", "/remace info", "/remace", "/remace foo");
        assertTrue(out.contains("[alice] [ReMace] Your Mace has lost its First Mace status."), out);
        assertTrue(out.contains("[alice] Is First Mace: NO"), out);
        assertTrue(out.contains("First Mace Crafted: No") && out.contains("Owner UUID: None"), out);
        assertTrue(out.contains("[Console] Usage: /remace <reset|info|check>"), out);
        assertTrue(out.contains("[Console] Unknown subcommand. Use: /remace <reset|info|check>"), out);
        String config = Files.readString(server.file("config.yml").toPath());
        // The reset removes the owner key from config.yml entirely rather than leaving it empty.
        assertTrue(config.contains("first-mace-crafted: false") && !config.contains("first-mace-owner"), config);
    }

    @Test
    void trackmaceGivesDistanceAndDirectionUnderOneGlobalCooldown() throws Exception {
        ServerRun server = new ServerRun(dir.toFile()).start();
        String out = server.run("join alice", "join bob", "join carol", "bob /trackmace");
        // Before any craft there is no holder to track.
        assertTrue(out.contains("[bob] ⚠ The First Mace holder is not online or doesn't exist!"), out);

        out = server.run("alice craft MACE", "wait 3", "bob tp 100.5 64 -200.5", "bob /trackmace", "carol /trackmace");
        // +Z is south and -X is west, as in the Location stub, so a holder at larger Z and smaller
        // X than bob reads south-west.
        assertTrue(out.contains("[bob] Tracked alice 225m south-west!"), out);
        assertTrue(out.contains("[Broadcast] [ReMace] bob is tracking the First Mace holder!"), out);
        // The cooldown is shared, so carol is refused right after bob's track.
        assertTrue(out.contains("[carol] ⏰ Track is on cooldown for everyone!"), out);

        // As an op, carol tracks with no wait despite the shared cooldown; alice, also an op,
        // meets the holder check instead.
        out = server.run("op carol", "carol tp -50.5 64 0.5", "carol /trackmace", "op alice", "alice /trackmace",
                "quit alice", "carol /trackmace");
        assertTrue(out.contains("[carol] Tracked alice 51m east!"), out);
        assertTrue(out.contains("[alice] You are the First Mace holder!"), out);
        // Once alice quits, the holder counts as offline.
        assertTrue(out.contains("[carol] ⚠ The First Mace holder is not online or doesn't exist!"), out);
    }
}
