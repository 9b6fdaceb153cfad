/*
 * Drives the plugin with ServerRun console lines and checks what it prints for the sneaking
 * right-click uppercut, the swap-hands Finisher or Leap, the cooldown boss bars and the First
 * Mace's changing name. Each test starts a fresh server on its own temporary folder, and
 * withFirstMace places the players first. Since run answers only what was printed since its
 * previous call, each assertion sees just the lines run right before it.
 */
package net.garratro.remace;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 5, 6, 7 and 8: the two abilities, their boss bars and the rainbow name. */
class AbilityTest {

    @TempDir
    Path dir;

    /** alice holds the First Mace and sneaks; carol stands at (0.5, 64, 5.5) facing west. */
    private ServerRun withFirstMace(ServerRun server) {
        // Carol at yaw 90 faces west, and bob stands 25 blocks south of her (z 30.5 against 5.5),
        // which is the distance the range checks below depend on.
        server.run("join alice", "join bob", "join carol", "alice craft MACE", "wait 3",
                "alice sneak", "bob tp 0.5 64 30.5", "carol tp 0.5 64 5.5 90 0");
        return server;
    }

    @Test
    void uppercutSkipsTrustedAndDistantPlayersThenStrikesBehindTheTarget() throws Exception {
        ServerRun server = withFirstMace(new ServerRun(dir.toFile()).start());
        // Without sneaking a right click does nothing.
        assertFalse(server.run("alice sneak", "alice rightclick", "alice sneak").contains("[alice]"));

        // Carol is trusted and bob is too far away, so no player qualifies.
        String out = server.run("alice /trust carol", "alice rightclick");
        assertTrue(out.contains("[alice] No valid target within range!"), out);

        out = server.run("alice /untrust carol", "alice rightclick", "status alice", "status carol", "alice rightclick");
        assertTrue(out.contains("[alice] ⚡ Grand Uppercut landed on carol!"), out);
        assertTrue(out.contains("[carol] ⚡ alice landed a Grand Uppercut on you!"), out);
        // Behind a west-facing carol is +X, so alice lands at x 1.70, 1.2 blocks east of carol's
        // 0.5, and she keeps yaw 90.
        assertTrue(out.contains("alice at (1.70, 64.00, 5.50) yaw 90.0"), out);
        assertTrue(out.contains("velocity (-0.900, 1.400, 0.000), health 16.0"), out);
        // The second right-click comes straight after the strike and meets the cooldown.
        assertTrue(out.contains("[alice] Grand Uppercut is on cooldown!"), out);
    }

    @Test
    void finisherDrivesTheMarkedVictimDownAndLeapTakesTheSameCooldown() throws Exception {
        // String.replace changes each match in config.yml, so both cooldown lines become 1 second
        // and each later 'wait 25' can outlast them.
        ServerRun server = withFirstMace(new ServerRun(dir.toFile())
                .config("cooldown-seconds: 45", "cooldown-seconds: 1").config("cooldown-seconds: 60", "cooldown-seconds: 1").start());
        String out = server.run("alice rightclick", "alice swap", "wait 20", "status alice", "status carol",
                "block 0 48 5", "block 0 45 5");
        assertTrue(out.contains("[Server] alice's hands did not swap"), out);
        assertTrue(out.contains("[alice] ⚡ Finisher landed on carol! (15 blocks)"), out);
        assertTrue(out.contains("alice at (-5.50, 67.00, 5.50)"), out);
        // Carol drops from y 64 to 49, which is the 15 blocks the message reports.
        assertTrue(out.contains("carol at (0.50, 49.00, 5.50)") && out.contains("health 9.0"), out);
        assertTrue(out.endsWith("[Server] AIR\n[Server] STONE\n"), out);

        // Without a mark the key leaps; the cooldown is shared with the Finisher.
        out = server.run("wait 25", "alice swap", "status alice", "alice swap");
        assertTrue(out.contains("[alice] ⚡ Leap!") && out.contains("velocity (0.000, 1.265, 0.000)"), out);
        assertTrue(out.contains("[alice] Leap is on cooldown!"), out);

        // Bedrock ends the drive and stays.
        out = server.run("wait 25", "carol tp 0.5 3 5.5", "alice tp 0.5 3 10.5", "alice rightclick", "alice swap", "wait 5", "block 0 0 5");
        // Driven 2 blocks from y 3, carol stops at y 1, and the bedrock at y 0 still answers
        // BEDROCK afterwards.
        assertTrue(out.contains("[alice] ⚡ Finisher landed on carol! (2 blocks)") && out.endsWith("[Server] BEDROCK\n"), out);

        // A victim gone out of the uppercut's range is no longer a mark, so the key leaps.
        out = server.run("wait 25", "alice tp 0.5 64 25.5", "alice rightclick", "bob tp 0.5 64 900.5", "alice swap");
        // Bob, 5 blocks from alice, takes the uppercut; once he is moved 875 blocks away he is no
        // longer a mark, so the swap leaps.
        assertTrue(out.contains("[alice] ⚡ Grand Uppercut landed on bob!") && out.contains("[alice] ⚡ Leap!"), out);
        assertTrue(server.run("bob give MACE", "bob swap").contains("[Server] bob swapped hands"));
    }

    @Test
    void cooldownBarsShowTheSecondsLeftAndGoWhenItEndsOrOnQuit() throws Exception {
        ServerRun server = withFirstMace(new ServerRun(dir.toFile()).config("cooldown-seconds: 45", "cooldown-seconds: 1").start());
        String out = server.run("alice rightclick", "alice swap", "wait 10", "status alice");
        assertTrue(out.contains("bar Grand Uppercut : 1 progress"), out);
        // The 60-second bar still reads 60 after a short wait; contains matches by prefix, so any
        // progress beginning with 0.9 passes.
        assertTrue(out.contains("bar Finisher / Leap : 60 progress 0.9"), out);

        out = server.run("wait 30", "status alice");
        assertFalse(out.contains("Grand Uppercut :"), out);
        // Matched by prefix, this accepts any remaining count that begins with 5.
        assertTrue(out.contains("Finisher / Leap : 5"), out);
        assertFalse(server.run("quit alice", "join alice", "status alice").contains("bar "));
    }

    @Test
    void firstMaceNameChangesHueEachRunWhileAPlainMaceKeepsItsName() throws Exception {
        ServerRun server = new ServerRun(dir.toFile()).start();
        server.run("join alice", "alice craft MACE", "wait 3", "alice give MACE");
        String before = server.heldName("alice");
        server.run("wait 4");
        assertNotEquals(before, server.heldName("alice"));
        // The plain mace's line ends right after MACE, with no quoted name.
        assertTrue(server.run("status alice").contains("slot 1: MACE\n"));
    }
}
