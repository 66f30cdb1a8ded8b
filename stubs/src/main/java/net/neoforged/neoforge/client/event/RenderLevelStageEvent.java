// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.*;
import net.neoforged.bus.api.Event;

public class RenderLevelStageEvent extends Event {
	private final Stage stage;
	private final Camera camera;
	private final DeltaTracker partialTick;
	public RenderLevelStageEvent(Stage stage, Camera camera, DeltaTracker partialTick) { this.stage = stage; this.camera = camera; this.partialTick = partialTick; }
	public Stage getStage() { return stage; }
	public Camera getCamera() { return camera; }
	public DeltaTracker getPartialTick() { return partialTick; }
	/**
	 * Only one stage exists in this stub; NeoForge defines many.
	 */
	public enum Stage { AFTER_WEATHER }
}
