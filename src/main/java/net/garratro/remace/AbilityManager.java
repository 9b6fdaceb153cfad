package net.garratro.remace;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Tracks per-caster cooldowns and the uppercut mark in plain HashMaps, so it is only meant to be
 * used from the server thread. Entries are never pruned on logout.
 */
public class AbilityManager {

    private final ReMace plugin;
    private final TrustManager trustManager;

    // UUID -> last-used timestamp in ms
    private final Map<UUID, Long> uppercutCooldowns = new HashMap<>();
    /**
     * Shared by the Finisher and the Leap, so using either one starts the cooldown for both.
     */
    private final Map<UUID, Long> finisherCooldowns = new HashMap<>();

    // caster UUID -> last uppercut target UUID (for promotion to finisher)
    private final Map<UUID, UUID> markedTargets = new HashMap<>();

    public AbilityManager(ReMace plugin, TrustManager trustManager) {
        this.plugin = plugin;
        this.trustManager = trustManager;
    }

    // -------------------------------------------------------------------------
    // Cooldown queries
    // -------------------------------------------------------------------------

    public long getUppercutCooldownRemaining(Player player) {
        int cdSeconds = plugin.getConfig().getInt("ability.uppercut.cooldown-seconds", 45);
        return remaining(uppercutCooldowns, player, cdSeconds);
    }

    public long getFinisherCooldownRemaining(Player player) {
        int cdSeconds = plugin.getConfig().getInt("ability.finisher.cooldown-seconds", 60);
        return remaining(finisherCooldowns, player, cdSeconds);
    }

    /**
     * Returns milliseconds left, clamped at 0. A caster with no entry is ready. With cooldown 45
     * and a last use 40 000 ms ago this gives 5 000.
     */
    private long remaining(Map<UUID, Long> cooldowns, Player player, int cooldownSeconds) {
        Long last = cooldowns.get(player.getUniqueId());
        if (last == null) return 0;
        return Math.max(0, (last + cooldownSeconds * 1000L) - System.currentTimeMillis());
    }

    // -------------------------------------------------------------------------
    // Grand Uppercut
    // -------------------------------------------------------------------------

    public void activateGrandUppercut(Player caster) {
        // Check cooldown
        if (getUppercutCooldownRemaining(caster) > 0) {
            // The remaining time is computed a second time here and truncated, so 4 999 ms shows
            // as "4s". The boss bar rounds up instead.
            long secondsLeft = getUppercutCooldownRemaining(caster) / 1000;
            caster.sendMessage(ChatColor.RED + "Grand Uppercut is on cooldown! " + ChatColor.YELLOW + secondsLeft + "s remaining");
            return;
        }

        // The cooldown is only recorded after a target is found, so a miss with no target in range
        // costs nothing.
        double range = plugin.getConfig().getDouble("ability.uppercut.range", 15.0);
        Player target = findNearestValidTarget(caster, range);

        if (target == null) {
            caster.sendMessage(ChatColor.RED + "No valid target within range!");
            return;
        }

        // Record cooldown
        uppercutCooldowns.put(caster.getUniqueId(), System.currentTimeMillis());

        // --- Teleport caster just behind the target ---
        // Use target's horizontal facing direction so we stay on the same height plane
        Vector approach = target.getLocation().getDirection().setY(0);
        // A target looking straight up or down has no horizontal facing. +Z is used then so
        // normalize() never gets a zero vector.
        if (approach.lengthSquared() < 0.0001) approach = new Vector(0, 0, 1); // fallback: +Z
        approach.normalize();

        // Place caster 1.2 blocks behind the target
        Location teleportLoc = target.getLocation().clone().subtract(approach.clone().multiply(1.2));
        // Subtracting the flattened vector already keeps Y. This line makes the foot level
        // explicit.
        teleportLoc.setY(target.getLocation().getY()); // same foot level, no vertical snap
        // Make caster face the target
        teleportLoc.setDirection(target.getLocation().toVector().subtract(teleportLoc.toVector()));

        // The push direction below is taken from the caster's new position, so it must be computed
        // after this teleport.
        caster.teleport(teleportLoc);
        caster.getWorld().playSound(teleportLoc, Sound.ENTITY_BREEZE_DEFLECT, 1.5f, 1.0f);
        caster.getWorld().spawnParticle(Particle.CLOUD, teleportLoc, 10, 0.2, 0.2, 0.2, 0.02);

        // --- Horizontal launch in the direction the target is facing ---
        // Push the target away from the caster (same direction caster is looking)
        Vector away = target.getLocation().toVector().subtract(caster.getLocation().toVector());
        away.setY(0);
        // If the caster ends up on the target's exact spot, the caster's own facing is used
        // instead. This can still be zero when looking straight up.
        if (away.lengthSquared() < 0.0001) away = caster.getLocation().getDirection().setY(0);
        away.normalize();

        double horizontalPower = plugin.getConfig().getDouble("ability.uppercut.horizontal-power", 0.9);
        double verticalPower   = plugin.getConfig().getDouble("ability.uppercut.vertical-power", 1.4);

        // multiply() changes away in place, but the streak below only uses it as a direction and
        // normalizes a clone.
        Vector launch = away.multiply(horizontalPower);
        launch.setY(verticalPower);

        target.setVelocity(launch);

        // Effects on launch
        target.getWorld().playSound(target.getLocation(), Sound.ENTITY_ZOMBIE_BREAK_WOODEN_DOOR, 1.3f, 0.9f);
        target.getWorld().spawnParticle(Particle.SWEEP_ATTACK,
                target.getLocation().add(0, 1, 0), 1, 0.1, 0.1, 0.1, 0);
        target.getWorld().spawnParticle(Particle.CLOUD,
                target.getLocation(), 12, 0.3, 0.2, 0.3, 0.05);

        // Directional streak – a short line of particles showing the launch vector
        spawnDirectionalStreak(target.getLocation(), away);

        // 4 health points of true damage (no armor/enchant reduction)
        dealTrueDamage(caster, target, 4.0, EntityDamageEvent.DamageCause.CUSTOM);

        caster.sendMessage(ChatColor.AQUA + "⚡ Grand Uppercut landed on " + ChatColor.YELLOW + target.getName() + ChatColor.AQUA + "!");
        target.sendMessage(ChatColor.RED + "⚡ " + caster.getName() + " landed a Grand Uppercut on you!");

        // Mark this target for a potential finisher slam
        markedTargets.put(caster.getUniqueId(), target.getUniqueId());

        // Watch for terrain impact
        watchForTerrainImpact(target);

        plugin.getLogger().info("Grand Uppercut used by " + caster.getName() + " on " + target.getName());
    }

    /**
     * Polls the launched target every tick; once they hit the ground,
     * plays a terrain-impact sound and stops.
     */
    private void watchForTerrainImpact(Player target) {
        // The config value is in seconds, converted at 20 ticks per second. The default of 3 gives
        // 60 polls before giving up silently.
        int maxTicks = plugin.getConfig().getInt("ability.uppercut.impact-check-seconds", 3) * 20;
        new BukkitRunnable() {
            int ticks = 0;
            @Override
            public void run() {
                // The post-increment counts ticks, so the check runs at most maxTicks times.
                if (!target.isOnline() || ticks++ >= maxTicks) {
                    cancel();
                    return;
                }
                if (target.isOnGround()) {
                    target.getWorld().playSound(target.getLocation(), Sound.ENTITY_IRON_GOLEM_DAMAGE, 1.0f, 1.0f);
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 1L, 1L);
    }

    /** Returns the nearest player in the caster's world that is alive and NOT trusted. */
    private Player findNearestValidTarget(Player caster, double range) {
        Player nearest = null;
        // Starts at range squared so that only players within range are accepted. Distances are
        // compared squared to avoid sqrt.
        double nearestDistSq = range * range;
        for (Player candidate : caster.getWorld().getPlayers()) {
            if (candidate.equals(caster)) continue;
            // Only players in the caster's world are scanned. Trusted players and the caster are
            // skipped.
            if (candidate.isDead() || !candidate.isValid()) continue;
            if (trustManager.isTrusted(caster.getUniqueId(), candidate.getUniqueId())) continue;
            double distSq = candidate.getLocation().distanceSquared(caster.getLocation());
            if (distSq <= nearestDistSq) {
                nearestDistSq = distSq;
                nearest = candidate;
            }
        }
        return nearest;
    }

    /** Spawns a short line of CRIT particles showing the launch trajectory. */
    private void spawnDirectionalStreak(Location origin, Vector direction) {
        Vector step = direction.clone().normalize().multiply(0.4);
        Location point = origin.clone().add(0, 1, 0);
        for (int i = 0; i < 6; i++) {
            point.add(step);
            origin.getWorld().spawnParticle(Particle.CRIT, point, 1, 0.05, 0.05, 0.05, 0);
        }
    }

    // -------------------------------------------------------------------------
    // Finisher + Leap
    // -------------------------------------------------------------------------

    /**
     * Dual-purpose ability: if the caster has a valid uppercut mark,
     * it fires the Finisher; otherwise it falls back to the Leap.
     */
    public void activateOffhandAbility(Player caster) {
        // The mark is only a UUID, so it is resolved again here. It counts only while that player
        // is online, alive, in the caster's world within the uppercut range and still untrusted.
        UUID markedId = markedTargets.get(caster.getUniqueId());
        Player marked = markedId != null ? Bukkit.getPlayer(markedId) : null;
        double range = plugin.getConfig().getDouble("ability.uppercut.range", 15.0);

        boolean validMark = marked != null
                && marked.isOnline()
                && !marked.isDead()
                && marked.getWorld().equals(caster.getWorld())
                && marked.getLocation().distanceSquared(caster.getLocation()) <= range * range
                && !trustManager.isTrusted(caster.getUniqueId(), marked.getUniqueId());

        if (validMark) {
            activateFinisher(caster, marked);
        } else {
            // A stale mark is dropped so that the next press goes straight to the Leap.
            markedTargets.remove(caster.getUniqueId());
            activateLeap(caster);
        }
    }

    private void activateFinisher(Player caster, Player victim) {
        if (getFinisherCooldownRemaining(caster) > 0) {
            long secondsLeft = getFinisherCooldownRemaining(caster) / 1000;
            caster.sendMessage(ChatColor.RED + "Finisher is on cooldown! " + ChatColor.YELLOW + secondsLeft + "s remaining");
            return;
        }

        finisherCooldowns.put(caster.getUniqueId(), System.currentTimeMillis());
        // The mark is consumed only when the Finisher actually fires. While on cooldown it is
        // kept, and later presses still pick the Finisher instead of the Leap.
        markedTargets.remove(caster.getUniqueId()); // consume the mark

        // Teleport caster one block in front of the victim, facing them
        Vector facing = victim.getLocation().getDirection().setY(0);
        if (facing.lengthSquared() < 0.0001) facing = new Vector(0, 0, 1);
        facing.normalize();
        // facing.multiply() changes facing in place. Here the offset is one block along the
        // victim's horizontal look.
        Location teleportLoc = victim.getLocation().clone().add(facing.multiply(1.0));
        teleportLoc.setDirection(victim.getLocation().toVector().subtract(teleportLoc.toVector()));
        caster.teleport(teleportLoc);
        caster.getWorld().playSound(teleportLoc, Sound.ENTITY_ENDERMAN_TELEPORT, 1.2f, 1.0f);
        caster.getWorld().spawnParticle(Particle.PORTAL, teleportLoc, 20, 0.3, 0.5, 0.3, 0.3);

        // Begin the vertical drive
        int maxDepth = plugin.getConfig().getInt("ability.finisher.drive-depth", 15);
        driveIntoGround(caster, victim, maxDepth);
    }

    /**
     * Moves {@code victim} downward 1 block per tick, clearing blocks along the way.
     * Stops when the block below is air, non-solid or bedrock, or after {@code maxDepth} blocks.
     */
    private void driveIntoGround(Player caster, Player victim, int maxDepth) {
        new BukkitRunnable() {
            int depth = 0;
            @Override
            public void run() {
                // finishSlam runs exactly once per drive, from whichever exit is reached first,
                // and always right before cancel().
                if (!victim.isOnline() || !victim.isValid() || depth >= maxDepth) {
                    finishSlam(caster, victim, depth);
                    cancel();
                    return;
                }

                Location current = victim.getLocation();
                Location belowLoc = current.clone().subtract(0, 1, 0);
                Block block = belowLoc.getBlock();

                // Air, non-solid blocks such as plants or liquids, and bedrock all end the drive
                // without being broken.
                if (block.getType().isAir() || !block.getType().isSolid() || block.getType() == Material.BEDROCK) {
                    // Hit bedrock or open air – stop here
                    finishSlam(caster, victim, depth);
                    cancel();
                    return;
                }

                // Break the block
                victim.playSound(belowLoc, Sound.BLOCK_GRAVEL_BREAK, 1.0f, 0.9f);
                victim.getWorld().spawnParticle(Particle.BLOCK, belowLoc, 6, 0.2, 0.1, 0.2, block.getBlockData());
                block.setType(Material.AIR);

                // Move victim down 1 block
                victim.teleport(current.subtract(0, 1, 0));
                depth++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    /** Called after the drive ends. Creates the crater, deals damage, then moves the caster back and up. */
    private void finishSlam(Player caster, Player victim, int depthReached) {
        // The crater is centred on the victim's final position, after the drive.
        Location impact = victim.getLocation();

        // ---- Crater effects ----
        caster.getWorld().playSound(impact, Sound.ENTITY_ZOMBIE_BREAK_WOODEN_DOOR, 1.4f, 0.8f);
        double craterRadius = plugin.getConfig().getDouble("ability.finisher.crater-radius", 2.5);
        createCrater(impact, craterRadius);
        impact.getWorld().spawnParticle(Particle.EXPLOSION, impact, 2, 0.3, 0.1, 0.3, 0);
        impact.getWorld().spawnParticle(Particle.CLOUD, impact, 20, 0.6, 0.2, 0.6, 0.05);
        impact.getWorld().spawnParticle(Particle.BLOCK, impact, 15, 0.5, 0.2, 0.5, Material.DIRT.createBlockData());

        // ---- True damage (7 health points) ----
        dealTrueDamage(caster, victim, 7.0, EntityDamageEvent.DamageCause.CUSTOM);

        caster.sendMessage(ChatColor.AQUA + "⚡ Finisher landed on " + ChatColor.YELLOW + victim.getName() + ChatColor.AQUA + "! (" + depthReached + " blocks)");
        victim.sendMessage(ChatColor.RED + "⚡ " + caster.getName() + " finished you with a slam!");

        // ---- Teleport caster 5 blocks backwards and 3 up, then stop all motion ----
        Vector back = caster.getLocation().getDirection().setY(0);
        if (back.lengthSquared() < 0.0001) back = new Vector(0, 0, 1);
        back.normalize().multiply(-5);
        Location reboundTarget = caster.getLocation().clone().add(back).add(0, 3, 0);
        caster.teleport(reboundTarget);
        // Clears leftover velocity so the caster does not keep earlier momentum after the
        // teleport.
        caster.setVelocity(new Vector(0, 0, 0));

        plugin.getLogger().info("Finisher used by " + caster.getName() + " on " + victim.getName());
    }

    /** Removes blocks in a spherical area around {@code center}, ignoring bedrock. */
    private void createCrater(Location center, double radius) {
        // Scans a cube of side 2r+1 and keeps only cells inside the sphere. With radius 2.5, r is
        // 3 and cells up to a squared distance of 6.25 are removed.
        int r = (int) Math.ceil(radius);
        for (int x = -r; x <= r; x++) {
            for (int y = -r; y <= r; y++) {
                for (int z = -r; z <= r; z++) {
                    if (x * x + y * y + z * z > radius * radius) continue;
                    Block block = center.clone().add(x, y, z).getBlock();
                    // Bedrock is kept so that the world floor is never broken through.
                    if (block.getType() == Material.BEDROCK || block.getType().isAir()) continue;
                    block.setType(Material.AIR);
                }
            }
        }
    }

    private void activateLeap(Player caster) {
        // Uses the same cooldown bucket as the Finisher (they share the same input)
        if (getFinisherCooldownRemaining(caster) > 0) {
            long secondsLeft = getFinisherCooldownRemaining(caster) / 1000;
            caster.sendMessage(ChatColor.RED + "Leap is on cooldown! " + ChatColor.YELLOW + secondsLeft + "s remaining");
            return;
        }

        finisherCooldowns.put(caster.getUniqueId(), System.currentTimeMillis());

        double leapHeight = plugin.getConfig().getDouble("ability.leap.height", 10.0);

        // Velocity needed for ~leapHeight blocks of ascent (v^2 = 2gh, ignoring drag)
        double verticalVelocity = Math.sqrt(2 * 0.08 * leapHeight);

        // Preserve horizontal momentum
        Vector horizontalMomentum = caster.getVelocity().clone().setY(0);
        double preserveFactor = plugin.getConfig().getDouble("ability.leap.momentum-factor", 0.6);
        // The current horizontal velocity is scaled by 1+factor. With 0.6, a speed of 0.3 becomes
        // 0.48. A standing caster gets no horizontal push.
        horizontalMomentum.multiply(1.0 + preserveFactor); // boost horizontal speed too

        Vector launch = new Vector(horizontalMomentum.getX(), verticalVelocity, horizontalMomentum.getZ());
        caster.setVelocity(launch);

        caster.getWorld().playSound(caster.getLocation(), Sound.ENTITY_BREEZE_SHOOT, 1.3f, 1.0f);
        caster.getWorld().spawnParticle(Particle.CLOUD, caster.getLocation(), 10, 0.4, 0.1, 0.4, 0.02);
        spawnWindRing(caster.getLocation());

        caster.sendMessage(ChatColor.AQUA + "⚡ Leap!");

        plugin.getLogger().info("Leap used by " + caster.getName());
    }

    // -------------------------------------------------------------------------
    // Effect helpers
    // -------------------------------------------------------------------------

    private void spawnWindRing(Location center) {
        // Spawns 12 puffs, one every 30°, on a ring of radius 0.6.
        for (int i = 0; i < 360; i += 30) {
            double angle = Math.toRadians(i);
            double x = center.getX() + 0.6 * Math.cos(angle);
            double z = center.getZ() + 0.6 * Math.sin(angle);
            Location point = new Location(center.getWorld(), x, center.getY() + 0.1, z);
            center.getWorld().spawnParticle(Particle.CLOUD, point, 1, 0, 0, 0, 0);
        }
    }

    /** Deals true damage: bypasses armor and enchantments by setting health directly. */
    private void dealTrueDamage(Player caster, LivingEntity victim, double amount, EntityDamageEvent.DamageCause cause) {
        // Calculate raw final health
        double newHealth = Math.max(0, victim.getHealth() - amount);

        // Fire a custom event so other plugins know damage happened
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(caster, victim, cause, amount);
        Bukkit.getPluginManager().callEvent(event);
        // A listener cancelling the event prevents the health change entirely.
        if (event.isCancelled()) return;

        victim.setHealth(newHealth);
    }
}
