/*
 * Registers the /omega command tree and implements its seven subcommands: give, aegis, tools,
 * recharge, reload, info and arena. register builds a single literal root, and one level-2
 * requires check on that root gates every branch. Give, aegis, tools and recharge have a form
 * without a targets argument that passes the executing player wrapped in List.of, so their
 * handlers always receive a collection. Those four loop over the targets, insert items into the
 * inventory and drop a stack at the player when it does not fit, then send one feedback message
 * and return the target count. Reload and info work on the shared state in ConfigManager, and
 * arena delegates to ArenaBuilder.
 */
package fr.briritia.omegaarsenal.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import fr.briritia.omegaarsenal.OmegaArsenal;
import fr.briritia.omegaarsenal.armor.AegisArmorItem;
import fr.briritia.omegaarsenal.armor.ShieldManager;
import fr.briritia.omegaarsenal.config.ConfigHandle;
import fr.briritia.omegaarsenal.config.ConfigManager;
import fr.briritia.omegaarsenal.network.ModNetworking;
import fr.briritia.omegaarsenal.registry.ModArmor;
import fr.briritia.omegaarsenal.registry.ModComponents;
import fr.briritia.omegaarsenal.registry.ModItems;
import fr.briritia.omegaarsenal.registry.ModTools;
import fr.briritia.omegaarsenal.tool.ToolSeries;
import fr.briritia.omegaarsenal.weapon.EnergyWeapon;
import fr.briritia.omegaarsenal.weapon.WeaponItem;
import fr.briritia.omegaarsenal.weapon.impl.CosmosItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2186;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * <code>/omega give [joueur] [arme]</code>, <code>/omega aegis</code>,
 * <code>/omega tools [joueur] [série]</code>, <code>/omega recharge</code>,
 * <code>/omega reload</code>, <code>/omega info</code>,
 * <code>/omega arena [distance]</code>.
 */
public final class OmegaCommand {

    /**
     * Thrown by give when a weapon id is given but ModItems.weapon resolves it to null; the
     * message is a translation key, not literal text.
     */
    private static final SimpleCommandExceptionType UNKNOWN_WEAPON =
            new SimpleCommandExceptionType(class_2561.method_43471("command.omega_arsenal.unknown_weapon"));
    /**
     * Thrown by tools when the series word equals neither "all" nor any ToolSeries id, which
     * leaves the collected item list empty.
     */
    private static final SimpleCommandExceptionType UNKNOWN_SERIES =
            new SimpleCommandExceptionType(class_2561.method_43471("command.omega_arsenal.unknown_series"));

    /**
     * Holds only static members, so the constructor is private.
     */
    private OmegaCommand() {
    }

    /**
     * Tab completion for the weapon argument, offering the weaponId of each entry in
     * ModItems.weapons(). It only suggests: a typed id that is not in the list still reaches give,
     * which rejects it with UNKNOWN_WEAPON.
     */
    private static final SuggestionProvider<class_2168> WEAPONS = (ctx, builder) ->
            class_2172.method_9257(ModItems.weapons().stream().map(WeaponItem::weaponId), builder);

    /**
     * Omitted arguments get fixed defaults: no targets means the executing player, no weapon means
     * ModItems.ANNIHILATOR (through a null id), no series means "all", and no distance means 90.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The requires check sits on the root literal, so every subcommand below inherits it and
        // no handler repeats the check.
        dispatcher.register(class_2170.method_9247("omega")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("give")
                        .executes(ctx -> give(ctx, List.of(ctx.getSource().method_9207()), null))
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .executes(ctx -> give(ctx, class_2186.method_9312(ctx, "targets"), null))
                                .then(class_2170.method_9244("weapon", class_2232.method_9441())
                                        .suggests(WEAPONS)
                                        .executes(ctx -> give(ctx, class_2186.method_9312(ctx, "targets"),
                                                class_2232.method_9443(ctx, "weapon"))))))
                .then(class_2170.method_9247("aegis")
                        .executes(ctx -> aegis(ctx, List.of(ctx.getSource().method_9207())))
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .executes(ctx -> aegis(ctx, class_2186.method_9312(ctx, "targets")))))
                .then(class_2170.method_9247("tools")
                        .executes(ctx -> tools(ctx, List.of(ctx.getSource().method_9207()), "all"))
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .executes(ctx -> tools(ctx, class_2186.method_9312(ctx, "targets"), "all"))
                                .then(class_2170.method_9244("series", StringArgumentType.word())
                                        .suggests((ctx, builder) -> class_2172.method_9253(
                                                new String[] {"voltium", "flux", "omegium", "all"}, builder))
                                        .executes(ctx -> tools(ctx, class_2186.method_9312(ctx, "targets"),
                                                StringArgumentType.getString(ctx, "series"))))))
                .then(class_2170.method_9247("recharge")
                        .executes(ctx -> recharge(ctx, List.of(ctx.getSource().method_9207())))
                        .then(class_2170.method_9244("targets", class_2186.method_9308())
                                .executes(ctx -> recharge(ctx, class_2186.method_9312(ctx, "targets")))))
                .then(class_2170.method_9247("reload")
                        .executes(OmegaCommand::reload))
                .then(class_2170.method_9247("info")
                        .executes(OmegaCommand::info))
                .then(class_2170.method_9247("arena")
                        .executes(ctx -> arena(ctx, 90))
                        .then(class_2170.method_9244("distance",
                                        IntegerArgumentType.integer(20, 300))
                                .executes(ctx -> arena(ctx, IntegerArgumentType.getInteger(ctx, "distance"))))));
    }

    /**
     * Gives one new stack of the weapon to each target and returns the number of targets. A null
     * weaponId selects the default weapon. A non-null id that cannot be resolved aborts before any
     * player receives anything.
     */
    private static int give(CommandContext<class_2168> ctx, Collection<class_3222> targets, class_2960 weaponId)
            throws CommandSyntaxException {
        WeaponItem weapon = weaponId == null ? ModItems.ANNIHILATOR : ModItems.weapon(weaponId);
        if (weapon == null) {
            throw UNKNOWN_WEAPON.create();
        }
        // A new stack is built for each player, so no two players share one stack instance.
        for (class_3222 player : targets) {
            class_1799 stack = new class_1799(weapon);
            // When inventory insertion reports failure, the same stack is dropped at the player
            // instead of being discarded.
            if (!player.method_31548().method_7394(stack)) {
                player.method_7328(stack, false);
            }
        }
        // The weapon name comes from a throwaway stack, and the count is the number of targets, so
        // two targets give one stack each and the message reads 2.
        ctx.getSource().method_9226(() -> class_2561.method_43469("command.omega_arsenal.give",
                weapon.method_7864(new class_1799(weapon)), targets.size()), true);
        return targets.size();
    }

    /**
     * Équipe les cibles de la panoplie AEGIS complète. L'ancienne pièce
     * éventuelle passe dans l'inventaire, ou tombe au sol s'il est plein.
     */
    private static int aegis(CommandContext<class_2168> ctx, Collection<class_3222> targets) {
        // Each AEGIS piece goes into its own equipment slot. ShieldManager.fill runs only after
        // all pieces are in place, so the shield is filled on the complete set.
        for (class_3222 player : targets) {
            for (AegisArmorItem piece : ModArmor.pieces()) {
                class_1304 slot = piece.method_7685();
                class_1799 equipped = player.method_6118(slot);
                // Only a non-empty item that differs from the piece is displaced. A copy is taken
                // before the slot is overwritten below and goes to the inventory, or is dropped if
                // the inventory is full.
                if (!equipped.method_7960() && !equipped.method_31574(piece)) {
                    class_1799 displaced = equipped.method_7972();
                    if (!player.method_31548().method_7394(displaced)) {
                        player.method_7328(displaced, false);
                    }
                }
                // Skipped when the slot already holds this piece, so running the command twice
                // neither duplicates the piece nor resets the worn stack.
                if (!equipped.method_31574(piece)) {
                    player.method_5673(slot, new class_1799(piece));
                }
            }
            ShieldManager.fill(player);
        }
        ctx.getSource().method_9226(() -> class_2561.method_43469("command.omega_arsenal.aegis", targets.size()), true);
        return targets.size();
    }

    /** Distribue les outils d'une ou de toutes les séries. */
    private static int tools(CommandContext<class_2168> ctx,
                             Collection<class_3222> targets, String series)
            throws CommandSyntaxException {
        // Collects the items of the matching series. "all" takes every ToolSeries, and any other
        // word takes only the series whose id equals it. For example "flux" adds only that series'
        // items, while "foo" matches nothing, so the list stays empty and the command fails before
        // giving anything.
        List<class_1792> items = new ArrayList<>();
        for (ToolSeries value : ToolSeries.values()) {
            if (series.equals("all") || series.equals(value.id())) {
                items.addAll(ModTools.series(value));
            }
        }
        if (items.isEmpty()) {
            throw UNKNOWN_SERIES.create();
        }
        // Every target gets one stack of every collected item, dropped at the player when it does
        // not fit.
        for (class_3222 player : targets) {
            for (class_1792 item : items) {
                class_1799 stack = new class_1799(item);
                if (!player.method_31548().method_7394(stack)) {
                    player.method_7328(stack, false);
                }
            }
        }
        // The feedback reports items per player and number of players, for example 3 items and 2
        // players. The return value is still only the target count.
        ctx.getSource().method_9226(() -> class_2561.method_43469("command.omega_arsenal.tools",
                items.size(), targets.size()), true);
        return targets.size();
    }

    /**
     * For each target: sets every energy weapon in the inventory to its maximum energy, gives
     * Cosmos items a ready time of 0, clears the item cooldown of every registered weapon and
     * tool, then fills the AEGIS shield.
     */
    private static int recharge(CommandContext<class_2168> ctx, Collection<class_3222> targets) {
        for (class_3222 player : targets) {
            // Walks every inventory slot by index; an empty slot matches neither instanceof test
            // and is left alone.
            for (int i = 0; i < player.method_31548().method_5439(); i++) {
                class_1799 stack = player.method_31548().method_5438(i);
                if (stack.method_7909() instanceof EnergyWeapon energy) {
                    // setEnergy is also passed a time value taken from the player's world,
                    // together with the weapon's own maximum.
                    energy.setEnergy(stack, player.method_37908().method_8510(), energy.getMaxEnergy());
                }
                if (stack.method_7909() instanceof CosmosItem) {
                    var data = CosmosItem.data(stack);
                    // The COSMOS component is replaced by a copy of the stack's current data whose
                    // ready time is 0.
                    stack.method_57379(ModComponents.COSMOS, data.withReadyAt(0L));
                }
            }
            // « Toutes les armes » : remet aussi les cooldowns d'items.
            for (WeaponItem weapon : ModItems.weapons()) {
                // Cooldowns are cleared per item, so every registered weapon and tool is reset
                // even if the player holds none of them.
                player.method_7357().method_7900(weapon);
            }
            for (class_1792 tool : ModTools.all()) {
                player.method_7357().method_7900(tool);
            }
            ShieldManager.fill(player);
        }
        ctx.getSource().method_9226(() -> class_2561.method_43469("command.omega_arsenal.recharge", targets.size()), true);
        return targets.size();
    }

    /**
     * Order matters here. loadAll runs first, so prewarmStrikes and the sync to every client on
     * the server both work from the freshly loaded configuration.
     */
    private static int reload(CommandContext<class_2168> ctx) {
        ConfigManager.loadAll();
        OmegaArsenal.prewarmStrikes();
        ModNetworking.syncConfigToAll(ctx.getSource().method_9211());
        ctx.getSource().method_9226(
                () -> class_2561.method_43471("command.omega_arsenal.reload").method_27692(class_124.field_1060), true);
        return 1;
    }

    /**
     * Sends a header, then one line per registered config handle with its id and file, then the
     * common config's allowBlockDestruction value; each line is a separate message.
     */
    private static int info(CommandContext<class_2168> ctx) {
        class_2168 src = ctx.getSource();
        src.method_9226(() -> class_2561.method_43470("Omega Arsenal")
                .method_27695(class_124.field_1075, class_124.field_1067), false);
        for (ConfigHandle<?> handle : ConfigManager.handles()) {
            src.method_9226(() -> class_2561.method_43470(" • " + handle.id() + " → " + handle.file())
                    .method_27692(class_124.field_1080), false);
        }
        src.method_9226(() -> class_2561.method_43470(" • destruction globale : "
                + ConfigManager.common().allowBlockDestruction).method_27692(class_124.field_1080), false);
        return 1;
    }

    /**
     * Builds the arena around the executing player at the chosen distance, which is 20 to 300 by
     * the argument bounds and 90 by default. It reports the center position returned by
     * ArenaBuilder.
     */
    private static int arena(CommandContext<class_2168> ctx, int distance)
            throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9207();
        var center = ArenaBuilder.build(player, distance);
        ctx.getSource().method_9226(() -> class_2561.method_43469("command.omega_arsenal.arena",
                center.method_10263(), center.method_10264(), center.method_10260()), true);
        return 1;
    }
}
