// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.particle;

import com.google.gson.*;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.*;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleEngine {
	public static final Map<ParticleType<?>, SpriteParticleRegistration<?>> REGISTRATIONS = new HashMap<>();
	private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
	private final List<Particle> particles = new ArrayList<>();
	@FunctionalInterface
	public interface SpriteParticleRegistration<T extends ParticleOptions> {
		ParticleProvider<T> create(SpriteSet sprites);
	}
	public ParticleEngine() { REGISTRATIONS.forEach((type, registration) -> providers.put(type, registration.create(sprites(BuiltInRegistries.PARTICLE_TYPE.getKey(type))))); }

	private static SpriteSet sprites(ResourceLocation id) {
		List<ResourceLocation> list = new ArrayList<>();
		// Reads sprite names straight from the particle JSON on the classpath rather than from a
		// stitched atlas; a missing file leaves the list empty.
		InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream("assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json");
		if (in != null) {
			for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject().getAsJsonArray("textures")) {
				list.add(ResourceLocation.parse(e.getAsString()));
			}
		}
		return (age, lifetime) -> list.get(age * (list.size() - 1) / Math.max(1, lifetime));
	}
	@SuppressWarnings("unchecked")
	public <T extends ParticleOptions> void createParticle(T options, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
		ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
		Particle p = provider == null ? null : provider.createParticle(options, level, x, y, z, xd, yd, zd);
		if (p != null) particles.add(p);
	}

	public void tick() {
		particles.forEach(Particle::tick);
		particles.removeIf(p -> !p.isAlive());
	}
	public void clear() { particles.clear(); }
}
