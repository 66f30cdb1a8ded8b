/*
 * Captures a square radar image of the atmosphere around a centre cell for saved data and clients.
 * capture samples AtmosphereData on a grid and packs cloud and precipitation into one byte each
 * per sample. It also keeps only the storms and fronts whose extent overlaps the covered block
 * area, and the accessors unpack those bytes. The Codec uses named fields, while the StreamCodec's
 * hand-written write and read must keep the same field order. equals compares the arrays by
 * content, because record equality would compare array identity.
 */
package com.torlaria.atmosphere;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * A radar image: side² samples spaced {@code step} cells apart around a centre cell, plus the
 * storms and fronts in the area. Sample (x, z) at index {@code z*size+x} covers cell
 * (centerCx-radius+x*step, centerCz-radius+z*step).
 *
 * @param cloud cloud cover 0..100 per sample, 255 (unsigned) where no cell has data
 * @param precip per sample, the precipitation type in the low 3 bits and the intensity (0..31)
 *     in the high 5
 */
public record RadarSnapshot(int centerCx, int centerCz, int radius, int cellSize, int step, byte[] cloud,
        byte[] precip, List<StormMark> storms, List<FrontLine> fronts, long gameTime) {

    private static final Codec<byte[]> BYTES = Codec.BYTE_BUFFER.xmap(
        b -> {
            byte[] out = new byte[b.remaining()];
            // Reading through duplicate() leaves the source buffer's position untouched, and out
            // is sized by remaining(), so only the bytes between position and limit are copied.
            b.duplicate().get(out);
            return out;
        }, ByteBuffer::wrap);

    public static final Codec<RadarSnapshot> CODEC = RecordCodecBuilder.create(i -> i.group(
        Codec.INT.fieldOf("center_cx").forGetter(RadarSnapshot::centerCx),
        Codec.INT.fieldOf("center_cz").forGetter(RadarSnapshot::centerCz),
        Codec.INT.fieldOf("radius").forGetter(RadarSnapshot::radius),
        Codec.INT.fieldOf("cell_size").forGetter(RadarSnapshot::cellSize),
        Codec.INT.fieldOf("step").forGetter(RadarSnapshot::step),
        BYTES.fieldOf("cloud").forGetter(RadarSnapshot::cloud),
        BYTES.fieldOf("precip").forGetter(RadarSnapshot::precip),
        StormMark.CODEC.listOf().fieldOf("storms").forGetter(RadarSnapshot::storms),
        FrontLine.CODEC.listOf().fieldOf("fronts").forGetter(RadarSnapshot::fronts),
        Codec.LONG.fieldOf("game_time").forGetter(RadarSnapshot::gameTime)
    ).apply(i, RadarSnapshot::new));

    public static final StreamCodec<ByteBuf, RadarSnapshot> STREAM_CODEC =
        StreamCodec.ofMember(RadarSnapshot::write, RadarSnapshot::read);

    /**
     * The lists are copied so they cannot change after construction; the byte arrays are stored as
     * given.
     */
    public RadarSnapshot {
        storms = List.copyOf(storms);
        fronts = List.copyOf(fronts);
    }

    /**
     * With radius 8 and step 4, the side is 8*2/4+1 = 5 samples, covering cells centerCx-8 through
     * centerCx+8. A zero step throws on the division.
     */
    public static RadarSnapshot capture(AtmosphereData data, int centerCx, int centerCz, int radius, int step,
            long gameTime) {
        int size = radius * 2 / step + 1;
        byte[] cloud = new byte[size * size];
        byte[] precip = new byte[size * size];
        for (int z = 0; z < size; z++) {
            for (int x = 0; x < size; x++) {
                AtmosCell cell = data.getCell(centerCx - radius + x * step, centerCz - radius + z * step);
                int idx = z * size + x;
                // A missing cell stores 255 as cloud and leaves precip at 0, which decodes as NONE
                // with intensity 0.
                if (cell == null) {
                    cloud[idx] = (byte) 255;
                    continue;
                }
                // Clamping to 0..100 keeps real cloud values apart from the 255 no-data marker.
                cloud[idx] = (byte) Math.max(0, Math.min(100, Math.round(cell.cloudCover)));
                // Intensity is treated as 0..1 and scaled to 31 levels; for example, 0.5 becomes
                // round(15.5) = 16.
                int level = Math.max(0, Math.min(31, Math.round(cell.precipIntensity * 31.0F)));
                // The type ordinal fills bits 0..2 and the level fills bits 3..7; RAIN (2) at
                // level 16 gives 2 | 128 = 130.
                precip[idx] = (byte) (cell.precip.ordinal() | level << 3);
            }
        }
        // Bounds are in blocks: with radius 8, step 4 and cell size 16, the box starts at
        // (centerCx-8)*16 and spans 5*4*16 = 320 blocks.
        int cs = data.cellSize();
        double x0 = (double) (centerCx - radius) * cs;
        double z0 = (double) (centerCz - radius) * cs;
        double span = (double) size * step * cs;
        List<StormMark> storms = new ArrayList<>();
        for (StormRecord s : data.storms()) {
            // A storm is kept when its square, centre plus or minus radius, overlaps the box on
            // both axes.
            if (s.x + s.radius >= x0 && s.x - s.radius <= x0 + span && s.z + s.radius >= z0
                    && s.z - s.radius <= z0 + span) {
                storms.add(new StormMark(s.type.ordinal(), (float) s.x, (float) s.z, s.radius, s.intensity));
            }
        }
        List<FrontLine> fronts = new ArrayList<>();
        for (WeatherFront f : data.fronts()) {
            double[] e = f.endpoints();
            // A front is kept when the bounding box of its endpoints, read as x0, z0, x1, z1,
            // overlaps the area.
            if (Math.max(e[0], e[2]) >= x0 && Math.min(e[0], e[2]) <= x0 + span
                    && Math.max(e[1], e[3]) >= z0 && Math.min(e[1], e[3]) <= z0 + span) {
                fronts.add(new FrontLine(f.type.ordinal(), (float) e[0], (float) e[1], (float) e[2],
                    (float) e[3], f.heading, f.intensity));
            }
        }
        return new RadarSnapshot(centerCx, centerCz, radius, cs, step, cloud, precip, storms, fronts, gameTime);
    }

    /** Samples per side. */
    public int size() {
        return radius * 2 / step + 1;
    }

    /** Cloud cover 0..100, or 255 for no data. */
    public int cloudAt(int idx) {
        // Masking turns the signed byte back into 0..255.
        return cloud[idx] & 0xFF;
    }

    public PrecipType precipAt(int idx) {
        // Values 6 and 7 in the low bits fall outside PrecipType and read as NONE.
        return PrecipType.byId(precip[idx] & 7);
    }

    public float intensityAt(int idx) {
        // The byte 130 gives 16/31, about 0.516.
        return ((precip[idx] & 0xFF) >> 3) / 31.0F;
    }

    private void write(ByteBuf buf) {
        // Only the cloud length is written; read sizes precip from it, so the two arrays must have
        // equal length.
        for (int v : new int[] {centerCx, centerCz, radius, cellSize, step, cloud.length}) buf.writeInt(v);
        buf.writeBytes(cloud).writeBytes(precip);
        StormMark.LIST.encode(buf, storms);
        FrontLine.LIST.encode(buf, fronts);
        buf.writeLong(gameTime);
    }

    private static RadarSnapshot read(ByteBuf buf) {
        int cx = buf.readInt(), cz = buf.readInt(), radius = buf.readInt(), cellSize = buf.readInt(), step = buf.readInt();
        byte[] cloud = new byte[buf.readInt()], precip = new byte[cloud.length];
        buf.readBytes(cloud).readBytes(precip);
        return new RadarSnapshot(cx, cz, radius, cellSize, step, cloud, precip, StormMark.LIST.decode(buf),
            FrontLine.LIST.decode(buf), buf.readLong());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RadarSnapshot s && centerCx == s.centerCx && centerCz == s.centerCz
            && radius == s.radius && cellSize == s.cellSize && step == s.step && gameTime == s.gameTime
            && Arrays.equals(cloud, s.cloud) && Arrays.equals(precip, s.precip)
            && storms.equals(s.storms) && fronts.equals(s.fronts);
    }

    @Override
    public int hashCode() {
        // Only gameTime and the arrays are hashed, a subset of what equals compares, so equal
        // snapshots still hash alike.
        return 31 * (31 * Long.hashCode(gameTime) + Arrays.hashCode(cloud)) + Arrays.hashCode(precip);
    }

    /** A storm on the map, in block coordinates. */
    public record StormMark(int type, float x, float z, float radius, float intensity) {
        public static final Codec<StormMark> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("type").forGetter(StormMark::type),
            Codec.FLOAT.fieldOf("x").forGetter(StormMark::x),
            Codec.FLOAT.fieldOf("z").forGetter(StormMark::z),
            Codec.FLOAT.fieldOf("radius").forGetter(StormMark::radius),
            Codec.FLOAT.fieldOf("intensity").forGetter(StormMark::intensity)
        ).apply(i, StormMark::new));

        /**
         * The type goes as a VarInt here, whereas FrontLine writes its type as one byte.
         */
        public static final StreamCodec<ByteBuf, StormMark> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, StormMark::type,
            ByteBufCodecs.FLOAT, StormMark::x,
            ByteBufCodecs.FLOAT, StormMark::z,
            ByteBufCodecs.FLOAT, StormMark::radius,
            ByteBufCodecs.FLOAT, StormMark::intensity,
            StormMark::new);
        static final StreamCodec<ByteBuf, List<StormMark>> LIST = STREAM_CODEC.apply(ByteBufCodecs.list());
    }

    /** A front on the map: a line from (x0, z0) to (x1, z1) in blocks. */
    public record FrontLine(int type, float x0, float z0, float x1, float z1, float heading, float intensity) {
        public static final Codec<FrontLine> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("type").forGetter(FrontLine::type),
            Codec.FLOAT.fieldOf("x0").forGetter(FrontLine::x0),
            Codec.FLOAT.fieldOf("z0").forGetter(FrontLine::z0),
            Codec.FLOAT.fieldOf("x1").forGetter(FrontLine::x1),
            Codec.FLOAT.fieldOf("z1").forGetter(FrontLine::z1),
            Codec.FLOAT.fieldOf("heading").forGetter(FrontLine::heading),
            Codec.FLOAT.fieldOf("intensity").forGetter(FrontLine::intensity)
        ).apply(i, FrontLine::new));

        public static final StreamCodec<ByteBuf, FrontLine> STREAM_CODEC =
            StreamCodec.ofMember(FrontLine::write, FrontLine::read);
        static final StreamCodec<ByteBuf, List<FrontLine>> LIST = STREAM_CODEC.apply(ByteBufCodecs.list());

        private void write(ByteBuf buf) {
            // The type is read back as an unsigned byte, so only ids 0..255 round-trip.
            buf.writeByte(type);
            for (float v : new float[] {x0, z0, x1, z1, heading, intensity}) buf.writeFloat(v);
        }

        private static FrontLine read(ByteBuf buf) {
            return new FrontLine(buf.readUnsignedByte(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readFloat(), buf.readFloat(), buf.readFloat());
        }
    }
}
