// Stand-in for Minecraft 1.21.1.
package net.minecraft.world;

public record InteractionResultHolder<T>(InteractionResult getResult, T getObject) {
	public static <T> InteractionResultHolder<T> pass(T object) { return new InteractionResultHolder<>(InteractionResult.PASS, object); }
	public static <T> InteractionResultHolder<T> fail(T object) { return new InteractionResultHolder<>(InteractionResult.FAIL, object); }
	public static <T> InteractionResultHolder<T> sidedSuccess(T object, boolean clientSide) { return new InteractionResultHolder<>(clientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME, object); }
}
