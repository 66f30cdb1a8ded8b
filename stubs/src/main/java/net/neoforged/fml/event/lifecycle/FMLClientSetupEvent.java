// Stand-in for NeoForge 21.1.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLClientSetupEvent extends Event implements IModBusEvent {
    /** Runs the work on the main thread: setup already runs there, so at once. */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
