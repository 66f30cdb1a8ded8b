// Stand-in for Minecraft 1.21.1.
package net.minecraft.gametest.framework;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lacks several of Minecraft's attributes, such as required and attempts.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {
    int timeoutTicks() default 100;

    String batch() default "defaultBatch";

    String template() default "";

    String templateNamespace() default "";

    boolean skyAccess() default false;
}
