// Stand-in for Minecraft's LivingEntity (class_1309), for running the mod outside the game:
// health, damage with armor and cooldown, death, status effects, attributes, equipment,
// item use over several ticks, knockback and falling.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;

public abstract class class_1309 extends class_1297 implements class_9460 {
    /** headYaw */
    public float field_6241;
    /** prevHeadYaw */
    public float field_6259;
    /** bodyYaw */
    public float field_6283;
    /** hurtTime */
    public int field_6235;
    /** deathTime */
    public int field_6213;
    /** timeUntilRegen */
    public int field_6008;
    protected float field_6253;
    private float health;
    private boolean dead;
    private final Map<class_6880<class_1320>, class_1324> attributes = new HashMap<>();
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
    private final EnumMap<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final EnumMap<class_1304, class_1799> lastEquipment = new EnumMap<>(class_1304.class);
    protected class_1799 field_6277 = class_1799.field_8037;
    protected int field_6222;
    private class_1268 activeHand = class_1268.field_5808;
    private class_1268 lastSwing;
    private class_1282 lastDamageSource;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        for (class_1304 slot : class_1304.values()) {
            equipment.put(slot, class_1799.field_8037);
            lastEquipment.put(slot, class_1799.field_8037);
        }
        this.health = method_6063();
    }

    // ------------------------------------------------------------------ attributes

    /** getAttributeInstance */
    public class_1324 method_5996(class_6880<class_1320> attribute) {
        return attributes.computeIfAbsent(attribute, a -> {
            class_1324 instance = new class_1324(a);
            Double base = baseAttributeValue(a);
            if (base != null) {
                instance.method_6192(base);
            }
            return instance;
        });
    }

    /** Base values that differ from the attribute defaults, per kind of entity. */
    protected Double baseAttributeValue(class_6880<class_1320> attribute) {
        return null;
    }

    /** getAttributeValue */
    public double method_45325(class_6880<class_1320> attribute) {
        return method_5996(attribute).method_6194();
    }

    /** getAttributeBaseValue */
    public double method_45326(class_6880<class_1320> attribute) {
        return method_5996(attribute).method_6201();
    }

    // ------------------------------------------------------------------ health

    /** getHealth */
    public float method_6032() {
        return health;
    }

    /** setHealth */
    public void method_6033(float value) {
        this.health = Math.max(0.0F, Math.min(value, method_6063()));
    }

    /** getMaxHealth */
    public float method_6063() {
        return (float) method_45325(class_5134.field_23716);
    }

    /** isDead */
    public boolean method_29504() {
        return health <= 0.0F;
    }

    @Override
    public boolean method_5805() {
        return !method_31481() && health > 0.0F;
    }

    /** isBaby */
    public boolean method_6109() {
        return false;
    }

    /** getRecentDamageSource */
    public class_1282 method_6081() {
        return lastDamageSource;
    }

    // ------------------------------------------------------------------ damage

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source) || method_37908().field_9236 || method_29504()) {
            return false;
        }
        if (source.method_48789(class_8103.field_42246) && method_6059(class_1294.field_5918)) {
            return false;
        }
        if (amount < 0.0F) {
            amount = 0.0F;
        }
        boolean fullHit = true;
        // The game lets damage types tagged to bypass this cooldown through; this stub holds every
        // source to it, and a raised shield never blocks the hit.
        if (field_6008 > 10) {
            if (amount <= field_6253) {
                return false;
            }
            applyDamage(source, amount - field_6253);
            field_6253 = amount;
            fullHit = false;
        } else {
            field_6253 = amount;
            field_6008 = 20;
            applyDamage(source, amount);
            field_6235 = 10;
        }
        lastDamageSource = source;
        class_1297 attacker = source.method_5529();
        if (fullHit && attacker != null && !source.method_48789(class_8103.field_42249)) {
            double dx = attacker.method_23317() - method_23317();
            double dz = attacker.method_23321() - method_23321();
            method_6005(0.4, dx, dz);
        }
        // No totem of undying can cancel the death here, unlike in the game.
        if (method_29504()) {
            method_6078(source);
        }
        return true;
    }

    /** applyDamage: armor (unless the type bypasses it) and the resistance effect */
    protected void applyDamage(class_1282 source, float amount) {
        float armor = (float) method_45325(class_5134.field_23724);
        float toughness = (float) method_45325(class_5134.field_23725);
        if (!source.method_48789(BYPASSES_ARMOR)) {
            float f = 2.0F + toughness / 4.0F;
            float reduced = Math.max(armor - amount / f, armor * 0.2F);
            amount = amount * (1.0F - Math.min(reduced, 20.0F) / 25.0F);
        }
        // Unlike the game, resistance applies even to damage types that bypass it, and absorption
        // and protection enchantments play no part.
        class_1293 resistance = effects.get(class_1294.field_5907);
        if (resistance != null) {
            amount = amount * Math.max(0.0F, 25 - (resistance.method_5578() + 1) * 5) / 25.0F;
        }
        if (amount > 0.0F) {
            method_6033(health - amount);
        }
    }

    private static final class_6862<class_8110> BYPASSES_ARMOR = class_6862.method_40092(class_7924.field_42534,
            class_2960.method_60656("bypasses_armor"));

    /** Clears the death state (stand-in respawn). */
    protected void reviveAfterRespawn() {
        this.dead = false;
    }

    /** onDeath */
    public void method_6078(class_1282 source) {
        if (dead || method_31481()) {
            return;
        }
        this.dead = true;
        // The game also drops loot and experience on death; this stub only posts the death message
        // and the Fabric after-death event.
        if (!method_37908().field_9236) {
            method_37908().deathMessage(this, source);
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        }
    }

    @Override
    public boolean method_5747(float fallDistance, float damageMultiplier, class_1282 source) {
        // The game reads the safe fall distance and fall-damage multiplier from attributes; here
        // the distance is always 3 blocks, so 7.5 blocks at multiplier 1.0 gives ceil(4.5) = 5.
        int damage = class_3532.method_15386((fallDistance - 3.0F) * damageMultiplier);
        if (damage > 0) {
            method_5643(source, damage);
            return true;
        }
        return false;
    }

    /** takeKnockback */
    public void method_6005(double strength, double x, double z) {
        strength *= 1.0 - method_45325(class_5134.field_23718);
        if (strength <= 0.0) {
            return;
        }
        this.field_6007 = true;
        class_243 v = method_18798();
        class_243 push = new class_243(x, 0.0, z).method_1029().method_1021(strength);
        method_18800(v.field_1352 / 2.0 - push.field_1352,
                method_24828() ? Math.min(0.4, v.field_1351 / 2.0 + strength) : v.field_1351,
                v.field_1350 / 2.0 - push.field_1350);
    }

    // ------------------------------------------------------------------ status effects

    /** addStatusEffect */
    public boolean method_6092(class_1293 effect) {
        return method_37222(effect, null);
    }

    /** addStatusEffect */
    public boolean method_37222(class_1293 effect, class_1297 source) {
        // No check is made whether this entity can take the effect at all, as the game makes for
        // undead and poison.
        class_1293 existing = effects.get(effect.method_5579());
        if (existing == null) {
            effects.put(effect.method_5579(), effect);
            effect.method_5579().comp_349().method_52520(this, effect.method_5578());
            return true;
        }
        if (existing.method_5590(effect)) {
            effect.method_5579().comp_349().method_52520(this, existing.method_5578());
            return true;
        }
        return false;
    }

    /** hasStatusEffect */
    public boolean method_6059(class_6880<class_1291> effect) {
        return effects.containsKey(effect);
    }

    /** getStatusEffect */
    public class_1293 method_6112(class_6880<class_1291> effect) {
        return effects.get(effect);
    }

    /** getStatusEffects */
    public java.util.Collection<class_1293> method_6026() {
        // A copy, unlike the game's live view, so later changes to the effects do not show in it.
        return List.copyOf(effects.values());
    }

    /** removeStatusEffect */
    public boolean method_6016(class_6880<class_1291> effect) {
        class_1293 removed = effects.remove(effect);
        if (removed != null) {
            effect.comp_349().method_5562(this);
        }
        return removed != null;
    }

    /** clearStatusEffects */
    public boolean method_6012() {
        if (effects.isEmpty()) {
            return false;
        }
        for (class_6880<class_1291> e : List.copyOf(effects.keySet())) {
            method_6016(e);
        }
        return true;
    }

    // ------------------------------------------------------------------ equipment and hands

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return equipment.get(slot);
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        equipment.put(slot, stack == null ? class_1799.field_8037 : stack);
    }

    /** getStackInHand */
    public class_1799 method_5998(class_1268 hand) {
        return method_6118(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171);
    }

    /** setStackInHand */
    public void method_6122(class_1268 hand, class_1799 stack) {
        method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack);
    }

    /** getMainHandStack */
    public class_1799 method_6047() {
        return method_6118(class_1304.field_6173);
    }

    /** getOffHandStack */
    public class_1799 method_6079() {
        return method_6118(class_1304.field_6171);
    }

    /** getMainArm */
    public class_1306 method_6068() {
        // Fixed in this stub; in the game players choose their arm and mobs may be left-handed.
        return class_1306.field_6183;
    }

    /** swingHand */
    public void method_6104(class_1268 hand) {
        this.lastSwing = hand;
    }

    /** The hand swung during this tick, or null (stand-in accessor). */
    public class_1268 lastSwing() {
        return lastSwing;
    }

    /** The equipment broke (the break animation and sound of the game). */
    public void onEquipmentBroken(class_1792 item, class_1304 slot) {
        method_37908().method_43128(null, method_23317(), method_23318(), method_23321(),
                class_3414.method_47908(class_2960.method_60656("entity.item.break")), class_3419.field_15248, 0.8F, 1.0F);
    }

    // ------------------------------------------------------------------ item use

    /** setCurrentHand: starts using the stack in that hand */
    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (!stack.method_7960() && !method_6115()) {
            this.field_6277 = stack;
            this.field_6222 = stack.method_7935(this);
            this.activeHand = hand;
        }
    }

    /** isUsingItem */
    public boolean method_6115() {
        return !field_6277.method_7960();
    }

    /** getActiveItem */
    public class_1799 method_6030() {
        return field_6277;
    }

    /** getActiveHand */
    public class_1268 method_6058() {
        return activeHand;
    }

    /** getItemUseTimeLeft */
    public int method_6014() {
        return field_6222;
    }

    /** getItemUseTime */
    public int method_6048() {
        return method_6115() ? field_6277.method_7935(this) - field_6222 : 0;
    }

    /** stopUsingItem: the item is told how much use time was left */
    public void method_6075() {
        // Unlike the game, items used on release, such as a crossbow, get no last use tick here
        // before the use is cleared.
        if (method_6115()) {
            class_1799 stack = field_6277;
            stack.method_7909().method_7840(stack, method_37908(), this, field_6222);
            method_6021();
        }
    }

    /** clearActiveItem */
    public void method_6021() {
        this.field_6277 = class_1799.field_8037;
        this.field_6222 = 0;
    }

    private void tickActiveItemStack() {
        if (!method_6115()) {
            return;
        }
        class_1799 inHand = method_5998(activeHand);
        // Identity, not item equality as in the game, decides here, so an equal stack put back in
        // the hand ends the use.
        if (inHand != field_6277) {
            method_6021();
            return;
        }
        field_6277.method_7909().method_7852(method_37908(), this, field_6277, field_6222);
        if (method_6115() && --field_6222 <= 0) {
            // The stack that finishing returns, such as an empty bottle, is discarded here, while
            // the game puts it in the hand.
            class_1799 stack = field_6277;
            method_6021();
            stack.method_7909().method_7861(stack, method_37908(), this);
        }
    }

    // ------------------------------------------------------------------ sight

    /** canSee */
    public boolean method_6057(class_1297 entity) {
        if (entity.method_37908() != method_37908()) {
            return false;
        }
        class_243 from = method_33571();
        class_243 to = entity.method_33571();
        if (to.method_1022(from) > 128.0) {
            return false;
        }
        return method_37908().method_17742(new class_3959(from, to, class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, this)).method_17783() == class_239.class_240.field_1333;
    }

    // ------------------------------------------------------------------ ticking

    @Override
    public void method_5773() {
        refreshEquipmentModifiers();
        super.method_5773();
        this.field_6259 = field_6241;
        this.lastSwing = null;
        if (field_6235 > 0) {
            field_6235--;
        }
        if (field_6008 > 0) {
            field_6008--;
        }
        if (!method_37908().field_9236) {
            tickStatusEffects();
            detectEquipmentChanges();
        }
        tickActiveItemStack();
        tickMovement();
        if (method_29504()) {
            field_6213++;
            if (field_6213 >= 20 && !method_37908().field_9236) {
                afterDeathAnimation();
            }
        }
    }

    /** Removes the body after the death animation; players respawn instead. */
    protected void afterDeathAnimation() {
        method_5650(RemovalReason.KILLED);
    }

    private void tickStatusEffects() {
        for (class_1293 effect : List.copyOf(effects.values())) {
            if (!effect.method_5585(this)) {
                method_6016(effect.method_5579());
            }
        }
    }

    private void detectEquipmentChanges() {
        for (class_1304 slot : class_1304.values()) {
            class_1799 previous = lastEquipment.get(slot);
            class_1799 current = method_6118(slot);
            if (!class_1799.method_7973(previous, current)) {
                lastEquipment.put(slot, current.method_7972());
                ServerEntityEvents.EQUIPMENT_CHANGE.invoker().onChange(this, slot, previous, current);
            }
        }
    }

    /** tickMovement: gravity, friction and collisions */
    protected void tickMovement() {
        if (field_5960 || method_5854() != null) {
            return;
        }
        class_243 v = method_18798();
        double gravity = method_5740() ? 0.0 : method_45325(class_5134.field_49078);
        v = new class_243(Math.abs(v.field_1352) < 0.003 ? 0 : v.field_1352, v.field_1351 - gravity,
                Math.abs(v.field_1350) < 0.003 ? 0 : v.field_1350);
        method_18799(v);
        move(v);
        v = method_18798();
        // Ground friction is fixed at an ordinary block's 0.6 × 0.91 = 0.546, so ice and slime
        // slipperiness do not apply, nor does the drag of water or lava.
        double friction = method_24828() ? 0.546 : 0.91;
        method_18800(v.field_1352 * friction, v.field_1351 * 0.98, v.field_1350 * friction);
    }

    @Override
    public void method_5847(float headYaw) {
        this.field_6241 = headYaw;
    }

    @Override
    public float method_5791() {
        return field_6241;
    }

    @Override
    public void method_5636(float bodyYaw) {
        this.field_6283 = bodyYaw;
    }

    @Override
    public float method_43078() {
        return field_6283;
    }

    @Override
    public boolean method_5863() {
        return !method_31481();
    }

    @Override
    public boolean method_5732() {
        return true;
    }

    /** getArmorItems */
    public Iterable<class_1799> method_5661() {
        List<class_1799> out = new ArrayList<>();
        for (class_1304 slot : List.of(class_1304.field_6166, class_1304.field_6172, class_1304.field_6174, class_1304.field_6169)) {
            out.add(method_6118(slot));
        }
        return out;
    }

    /** Refreshes the attribute modifiers that the equipment gives (armor, held weapon). */
    public void refreshEquipmentModifiers() {
        for (class_1324 instance : attributes.values()) {
            for (class_1322 m : List.copyOf(instance.method_6195())) {
                if (m.comp_2447().method_12832().startsWith("equipment/")) {
                    instance.method_6200(m.comp_2447());
                }
            }
        }
        for (class_1304 slot : class_1304.values()) {
            class_1799 stack = method_6118(slot);
            class_9285 modifiers = stack.method_57825(class_9334.field_49636, class_9285.field_49326);
            modifiers.method_57482(slot, (attribute, modifier) -> method_5996(attribute).method_26835(new class_1322(
                    class_2960.method_60655(modifier.comp_2447().method_12836(), "equipment/" + slot.method_15434() + "/"
                            + modifier.comp_2447().method_12832()), modifier.comp_2449(), modifier.comp_2450())));
        }
    }
}
