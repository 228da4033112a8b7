package fr.briritia.omegaarsenal.tool;

import java.util.Locale;

/// The five tool kinds, in registration and table order. The id is the second half of the item
/// path (`voltium_pickaxe`).
public enum ToolKind {
	SWORD(false),
	PICKAXE(true),
	AXE(true),
	SHOVEL(true),
	HOE(true);

	private final String id;
	private final boolean mines;

	ToolKind(boolean mines) {
		this.id = name().toLowerCase(Locale.ROOT);
		this.mines = mines;
	}

	/// Lowercase id: `sword`, `pickaxe`, `axe`, `shovel`, `hoe`.
	public String id() {
		return id;
	}

	/// True if the mining powers apply to this tool kind (all but the sword).
	public boolean mines() {
		return mines;
	}
}
