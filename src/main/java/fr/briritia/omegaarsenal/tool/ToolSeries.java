/*
 * Each constant bundles one series' tool-material numbers with its display data (accent, rarity,
 * fire resistance). The overridden interface methods return the stored fields as they are. The
 * repair item is held behind a supplier, so the item fields in ModMaterials are read only when
 * repairItem or method_8023 is called. ToolAbilities reads the accent for the held-item name and
 * tooltip colors.
 */
package fr.briritia.omegaarsenal.tool;

import fr.briritia.omegaarsenal.registry.ModMaterials;

import java.util.function.Supplier;

import net.minecraft.class_1792;
import net.minecraft.class_1814;
import net.minecraft.class_1832;
import net.minecraft.class_1856;
import net.minecraft.class_2248;
import net.minecraft.class_3481;
import net.minecraft.class_6862;

/// Series-level tool material: durability, speed, attack damage, the incorrect-blocks tag and
/// the repair item, plus the series' accent color, rarity and fire resistance.
public enum ToolSeries implements class_1832 {
	/**
	 * Arguments follow constructor order: id, incorrect-blocks tag, durability, speed, attack
	 * damage, enchantability, accent RGB, rarity, fireproof, repair item. Durability rises across
	 * the series: 800, 1700, 3000.
	 */
	VOLTIUM("voltium", class_3481.field_49927, 800, 9.0f, 2.5f,
			16, 0x3DE8FF, class_1814.field_8907, false,
			() -> ModMaterials.VOLTIUM_INGOT),
	FLUX("flux", class_3481.field_49926, 1700, 8.5f, 3.5f,
			24, 0xB86BFF, class_1814.field_8903, false,
			() -> ModMaterials.FLUX_CRYSTAL),
	/**
	 * Only this constant passes true for fireproof.
	 */
	OMEGIUM("omegium", class_3481.field_49925, 3000, 10.0f, 5.0f,
			18, 0x9A86FF, class_1814.field_8904, true,
			() -> ModMaterials.OMEGIUM_INGOT);

	private final String id;
	private final class_6862<class_2248> inverseTag;
	private final int durability;
	private final float speed;
	private final float attackDamage;
	private final int enchantability;
	private final int accent;
	private final class_1814 rarity;
	private final boolean fireproof;
	/**
	 * Kept as a supplier so the constants can be built before ModMaterials has set its items.
	 */
	private final Supplier<class_1792> repairItem;
	/**
	 * Cache for method_8023; it stays null until the first call, then holds the ingredient built
	 * from the repair item.
	 */
	private class_1856 repair;

	ToolSeries(String id, class_6862<class_2248> inverseTag, int durability, float speed, float attackDamage,
			int enchantability, int accent, class_1814 rarity, boolean fireproof, Supplier<class_1792> repairItem) {
		this.id = id;
		this.inverseTag = inverseTag;
		this.durability = durability;
		this.speed = speed;
		this.attackDamage = attackDamage;
		this.enchantability = enchantability;
		this.accent = accent;
		this.rarity = rarity;
		this.fireproof = fireproof;
		this.repairItem = repairItem;
	}

	public String id() {
		return id;
	}

	/// The series accent color, shared by the tooltip and the held-item name.
	public int accent() {
		return accent;
	}

	public class_1814 rarity() {
		return rarity;
	}

	public boolean fireproof() {
		return fireproof;
	}

	/**
	 * Unlike method_8023, this resolves the supplier again on every call, with no caching.
	 */
	public class_1792 repairItem() {
		return repairItem.get();
	}

	@Override
	public int method_8025() {
		return durability;
	}

	@Override
	public float method_8027() {
		return speed;
	}

	@Override
	public float method_8028() {
		return attackDamage;
	}

	@Override
	public class_6862<class_2248> method_58419() {
		return inverseTag;
	}

	@Override
	public int method_8026() {
		return enchantability;
	}

	/// Built lazily: the repair item is only resolved on first use.
	@Override
	public class_1856 method_8023() {
		if (repair == null)
			repair = class_1856.method_8091(repairItem.get());
		return repair;
	}
}
