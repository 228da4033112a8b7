package fr.briritia.omegaarsenal.tool;

/// Implemented by the fifteen arsenal tool items: which series and which kind each one is.
public interface ArsenalTool {
	ToolSeries series();

	ToolKind kind();

	/// True for the tool of this series and this kind.
	default boolean is(ToolSeries series, ToolKind kind) {
		return series() == series && kind() == kind;
	}

	/// The tool's own key, `series_kind` (`voltium_pickaxe`): the item's registry path and
	/// the root of its tooltip keys.
	default String toolKey() {
		return series().id() + "_" + kind().id();
	}
}
