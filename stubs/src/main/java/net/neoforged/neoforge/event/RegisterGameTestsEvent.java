// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.event;

import java.util.LinkedHashSet;
import java.util.Set;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGameTestsEvent extends Event implements IModBusEvent {
    private final Set<Class<?>> classes = new LinkedHashSet<>();

    public void register(Class<?> testClass) {
        classes.add(testClass);
    }

    /** The registered classes (read by the runner). */
    public Set<Class<?>> classes() { return classes; }
}
