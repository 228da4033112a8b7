package fr.briritia.omegaarsenal.tool;

/// Implemented by the fifteen arsenal tool items: which series and which kind each one is.
public interface ArsenalTool {
	ToolSeries series();

	ToolKind kind();

	/// Vrai pour l'outil de cette série et de ce type.
	default boolean is(ToolSeries series, ToolKind kind) {
		return series() == series && kind() == kind;
	}

	/// Clé propre à l'outil, `série_type` (`voltium_pickaxe`) : chemin de l'objet au registre et
	/// racine de ses clés d'infobulle.
	default String toolKey() {
		return series().id() + "_" + kind().id();
	}
}
