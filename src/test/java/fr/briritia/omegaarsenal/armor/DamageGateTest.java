/*
 * Runs combat scenarios on a live server to check how the mod changes incoming damage: per-piece
 * Aegis reduction of annihilation damage, the full-set shield's absorb, break, recharge and state
 * events, the full-set perks against falls, fire and effects, the advancement for a shield save,
 * and the Nemesis caller's protection. Helpers build the damage source, dress a mob, decode the
 * shield packets sent to the player and measure one hit's health loss. All tests share the base
 * class's one server, so several remove their mobs or clear strike state at the end.
 */
package fr.briritia.omegaarsenal.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.briritia.omegaarsenal.GameTest;
import fr.briritia.omegaarsenal.combat.NemesisManager;
import fr.briritia.omegaarsenal.combat.StrikeManager;
import fr.briritia.omegaarsenal.network.payload.ShieldPayload;
import fr.briritia.omegaarsenal.registry.ModArmor;
import fr.briritia.omegaarsenal.registry.ModDamageTypes;
import fr.briritia.omegaarsenal.registry.ModEffects;
import fr.briritia.omegaarsenal.registry.ModItems;

import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1308;
import net.minecraft.class_1439;
import net.minecraft.class_1642;
import net.minecraft.class_1799;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_9129;

import org.junit.jupiter.api.Test;

/** The damage gate of the LivingEntity mixin: Nemesis protection, Aegis reduction, shield and perks. */
class DamageGateTest extends GameTest {

    /**
     * The mod's annihilation damage with null causing and direct entities, as the per-piece and
     * shield tests use it.
     */
    static class_1282 omega() {
        return ModDamageTypes.create(world, ModDamageTypes.ANNIHILATION, null, null);
    }

    /**
     * Equips the first pieces of the set in helmet, chestplate, leggings, boots order, so one
     * piece means only the helmet, which is why the one-piece test compares against the head
     * share; pieces above 4 would overrun the arrays. The tick afterwards lets the server react to
     * the new equipment before shield state is read.
     */
    static void suit(class_1308 mob, int pieces) {
        List<class_1799> set = List.of(new class_1799(ModArmor.AEGIS_HELMET), new class_1799(ModArmor.AEGIS_CHESTPLATE),
                new class_1799(ModArmor.AEGIS_LEGGINGS), new class_1799(ModArmor.AEGIS_BOOTS));
        class_1304[] slots = {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166};
        for (int i = 0; i < pieces; i++) {
            mob.method_5673(slots[i], set.get(i));
        }
        game.ticks(1);
    }

    /**
     * Decodes each ShieldPayload the player has been sent so far, copying the packet bytes into a
     * new buffer and running the codec, then keeps those about one entity; the packet history
     * accumulates, so a check also finds events from earlier in the session.
     */
    static List<ShieldPayload> shieldEvents(int entityId) {
        return payloads(ShieldPayload.ID.comp_2242()).stream().map(p -> {
            class_9129 buf = new class_9129(game.server().method_30611());
            buf.writeBytes(p.bytes());
            return ShieldPayload.CODEC.decode(buf);
        }).filter(s -> s.entityId() == entityId).toList();
    }

    /**
     * Resets the mob to full health, waits 25 ticks, deals one hit and returns how much health it
     * lost, e.g. 50 for an unreduced hit of 50. The wait puts the hit outside the short
     * invulnerability window an earlier hit leaves, so a test's second call is not swallowed.
     */
    static float loss(class_1308 mob, class_1282 source, float amount) {
        mob.method_6033(mob.method_6063());
        game.ticks(25);
        mob.method_5643(source, amount);
        return mob.method_6063() - mob.method_6032();
    }

    @Test
    void eachAegisPieceReducesOmegaDamageByItsShare() {
        class_1439 golem = mob(class_1299.field_6147, 3.5, 3.5);
        suit(golem, 1);
        // The generic hit is the baseline: the ratio annihilation/generic cancels the golem's
        // ordinary defences and leaves only the Aegis share, e.g. a head share of 0.25 expects
        // 0.75 within 0.01.
        float generic = loss(golem, world.method_48963().method_48830(), 50.0F);
        float annihilation = loss(golem, omega(), 50.0F);
        assertEquals(1.0 - ModArmor.CONFIG.get().omegaProtectionHead, annihilation / generic, 0.01);
        golem.method_31472();
    }

    @Test
    void fullSetShieldAbsorbsBreaksAndRecharges() {
        class_1439 golem = mob(class_1299.field_6147, -3.5, 3.5);
        suit(golem, 4);
        assertTrue(shieldEvents(golem.method_5628()).stream().anyMatch(s -> s.event() == ShieldPayload.ON), "ON");
        // The shield starts empty and charges over ticks; 600 is the full capacity expected here,
        // reached within 400 ticks.
        assertTrue(waitFor(400, () -> ShieldManager.shield(golem) >= 600.0F), "charges up after equipping");
        // With a full shield the hit of 50 costs no health and the shield loses 50 × 0.15 = 7.5,
        // leaving about 592.5.
        assertEquals(0.0F, loss(golem, omega(), 50.0F));
        assertEquals(600.0F - 50.0F * 0.15F, ShieldManager.shield(golem), 0.5F);
        world.method_8537(null, golem.method_23317(), golem.method_23318(), golem.method_23321(), 3.0F, false,
                net.minecraft.class_1937.class_7867.field_40888);
        assertEquals(golem.method_6063(), golem.method_6032());
        // The explosion leaves health full but must drain the shield below the 592.5 left by the
        // previous hit.
        assertTrue(ShieldManager.shield(golem) < 592.0F, "explosions are absorbed");
        // 4500 is far beyond what about 592 shield points cover at the 0.15 rate seen above (592 /
        // 0.15 ≈ 3950), so the shield breaks and the rest reaches health.
        golem.method_5643(omega(), 4500.0F);
        assertTrue(golem.method_6032() < golem.method_6063(), "the rest goes through once broken");
        assertTrue(shieldEvents(golem.method_5628()).stream().anyMatch(s -> s.event() == ShieldPayload.BREAK), "BREAK");
        assertTrue(waitFor(400, () -> ShieldManager.shield(golem) >= 600.0F));
        assertTrue(shieldEvents(golem.method_5628()).stream().anyMatch(s -> s.event() == ShieldPayload.FULL), "FULL");
        // Emptying the head slot breaks the full set, which must produce an OFF event within two
        // ticks.
        golem.method_5673(class_1304.field_6169, class_1799.field_8037);
        game.ticks(2);
        assertTrue(shieldEvents(golem.method_5628()).stream().anyMatch(s -> s.event() == ShieldPayload.OFF), "OFF");
        golem.method_31472();
    }

    @Test
    void fullSetPerksStopFallDamageIgnitionAndEffects() {
        // Two mobs of one type four blocks apart: one gets the full set and a filled shield, the
        // bare one is the control exposed to the same blast.
        class_1642 armored = mob(class_1299.field_6051, 20.5, 30.5);
        class_1642 bare = mob(class_1299.field_6051, 24.5, 30.5);
        suit(armored, 4);
        ShieldManager.fill(armored);
        // Lifted to y 90 and left to drop; the health check after landing covers the fall-damage
        // perk.
        armored.method_5808(20.5, 90.0, 30.5, 0, 0);
        waitFor(60, armored::method_24828);
        assertEquals(armored.method_6063(), armored.method_6032());
        // The strike lands at (22.5, 64, 40.5): 2 blocks along x and 10 along z from each mob, so
        // both meet the blast alike; 30 ticks let fire and effects take hold.
        StrikeManager.detonate(world, new class_243(22.5, 64.0, 40.5), ModItems.ANNIHILATOR.strikeProfile(), player,
                ModItems.ANNIHILATOR.weaponId(), null);
        game.ticks(30);
        assertFalse(armored.method_5809() || armored.method_6059(ModEffects.ENERGY_BURN));
        assertTrue(armored.method_5805());
        // The bare mob passes if it died or carries the burn, which shows the blast did reach that
        // spot.
        assertTrue(!bare.method_5805() || bare.method_6059(ModEffects.ENERGY_BURN));
    }

    @Test
    void aShieldThatSavesThePlayerGrantsIndestructible() {
        // Dresses the player in the full set with the same slot-to-piece order suit uses.
        for (class_1304 slot : new class_1304[] {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172, class_1304.field_6166}) {
            player.method_5673(slot, new class_1799(slot == class_1304.field_6169 ? ModArmor.AEGIS_HELMET
                    : slot == class_1304.field_6174 ? ModArmor.AEGIS_CHESTPLATE
                    : slot == class_1304.field_6172 ? ModArmor.AEGIS_LEGGINGS : ModArmor.AEGIS_BOOTS));
        }
        game.ticks(2);
        ShieldManager.fill(player);
        player.method_6033(player.method_6063());
        game.ticks(25);
        // A hit of 240 against a filled shield must cost no health, and that save is what earns
        // the indestructible advancement.
        player.method_5643(ModDamageTypes.create(world, ModDamageTypes.ANNIHILATION, null, null), 240.0F);
        assertEquals(player.method_6063(), player.method_6032());
        assertTrue(advancementDone("indestructible"));
    }

    @Test
    void theNemesisCallerOnlyTakesDamageThatBypassesInvulnerability() {
        hold(ModItems.NEMESIS);
        game.execute("/omega recharge");
        game.execute("click");
        assertTrue(NemesisManager.isProtected(player));
        player.method_6033(20.0F);
        game.ticks(25);
        // An ordinary hit is refused and health stays 20, while damage of the out_of_world type is
        // accepted and takes its full 5, leaving 15.
        assertFalse(player.method_5643(world.method_48963().method_48830(), 5.0F));
        assertEquals(20.0F, player.method_6032());
        class_5321<net.minecraft.class_8110> outOfWorld = class_5321.method_29179(class_7924.field_42534,
                class_2960.method_60656("out_of_world"));
        assertTrue(player.method_5643(ModDamageTypes.create(world, outOfWorld, null, null), 5.0F));
        assertEquals(15.0F, player.method_6032());
        // StrikeManager.clear() runs so the shared server does not carry this call's strike state
        // into later tests.
        StrikeManager.clear();
    }
}
