// Stand-in for Minecraft 1.21.1.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() { return create(new Random().nextLong()); }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            public int nextInt(int bound) { return random.nextInt(bound); }

            public long nextLong() { return random.nextLong(); }

            public boolean nextBoolean() { return random.nextBoolean(); }

            public float nextFloat() { return random.nextFloat(); }

            public double nextDouble() { return random.nextDouble(); }

            public double nextGaussian() { return random.nextGaussian(); }
        };
    }

    int nextInt(int bound);

    long nextLong();

    boolean nextBoolean();

    float nextFloat();

    double nextDouble();

    double nextGaussian();
}
