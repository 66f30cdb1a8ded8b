package com.torlaria.atmosphere;

/**
 * One column of the atmosphere grid, {@code cellSize} blocks square. The simulator mutates the
 * public fields in place; each step first copies the current values into the prev* fields.
 */
public final class AtmosCell {
    /** Floats written by {@link #writeFloats}; AtmosphereData stores exactly this many. */
    public static final int FLOATS = 30;

    public final int cx;
    public final int cz;

    /** hPa. */
    public float pressure = 1013.25F;
    public float prevPressure = 1013.25F;
    /** °C at the surface. */
    public float temperature = 15.0F;
    public float prevTemperature = 15.0F;
    /** Relative humidity, %. */
    public float humidity = 60.0F;
    public float prevHumidity = 60.0F;
    /** Wind vector in m/s, x east and z south. */
    public float windX;
    public float windZ;
    public float prevWindX;
    public float prevWindZ;
    /** %. */
    public float cloudCover;
    public float prevCloudCover;
    public PrecipType precip = PrecipType.NONE;
    /** 0..1. */
    public float precipIntensity;
    public float prevPrecipIntensity;
    /** °C at about 5500 m. */
    public float tempAloft = -21.0F;
    /** Standing surface water from rain, 0..1. */
    public float floodLevel;
    /** The cell's climate: the mean it relaxes toward. */
    public float baseTemperature = 15.0F;
    public float baseHumidity = 60.0F;
    /** Fraction of the cell's columns under water, 0..1. */
    public float waterFraction;
    public boolean arid;
    public boolean ocean;

    public AtmosCell(int cx, int cz) {
        this.cx = cx;
        this.cz = cz;
    }

    /** Spatial key of a cell: x in the high half, z in the low half. */
    public static long key(int cx, int cz) {
        return ((long) cx << 32) | (cz & 0xFFFFFFFFL);
    }

    public long key() {
        return key(cx, cz);
    }

    public AtmosCell copy() {
        AtmosCell c = new AtmosCell(cx, cz);
        float[] f = new float[FLOATS];
        writeFloats(f, 0);
        c.readFloats(f, 0);
        return c;
    }

    /** Writes every persistent field (not cx, cz) as {@value #FLOATS} floats. */
    public void writeFloats(float[] dst, int off) {
        float[] v = {pressure, prevPressure, temperature, prevTemperature, humidity, prevHumidity,
            windX, windZ, prevWindX, prevWindZ, cloudCover, prevCloudCover, precip.ordinal(),
            precipIntensity, prevPrecipIntensity, tempAloft, floodLevel, baseTemperature, baseHumidity,
            waterFraction, arid ? 1 : 0, ocean ? 1 : 0};
        // Slots 22..29 are spare.
        System.arraycopy(v, 0, dst, off, v.length);
    }

    public void readFloats(float[] src, int off) {
        pressure = src[off];
        prevPressure = src[off + 1];
        temperature = src[off + 2];
        prevTemperature = src[off + 3];
        humidity = src[off + 4];
        prevHumidity = src[off + 5];
        windX = src[off + 6];
        windZ = src[off + 7];
        prevWindX = src[off + 8];
        prevWindZ = src[off + 9];
        cloudCover = src[off + 10];
        prevCloudCover = src[off + 11];
        precip = PrecipType.byId((int) src[off + 12]);
        precipIntensity = src[off + 13];
        prevPrecipIntensity = src[off + 14];
        tempAloft = src[off + 15];
        floodLevel = src[off + 16];
        baseTemperature = src[off + 17];
        baseHumidity = src[off + 18];
        waterFraction = src[off + 19];
        arid = src[off + 20] != 0;
        ocean = src[off + 21] != 0;
    }

    /** m/s. */
    public float windSpeed() {
        return (float) Math.sqrt(windX * windX + windZ * windZ);
    }

    /**
     * The compass bearing the wind blows from, in degrees clockwise from north (-z): a wind
     * blowing toward +x (a west wind) reads 270.
     */
    public float windHeading() {
        double toward = Math.toDegrees(Math.atan2(windX, -windZ));
        return (float) ((toward + 180.0 + 360.0) % 360.0);
    }

    public AirMass airMass(double tempThreshold, double humidityThreshold) {
        boolean warm = temperature >= tempThreshold;
        boolean humid = humidity >= humidityThreshold;
        return warm ? (humid ? AirMass.MARITIME_TROPICAL : AirMass.CONTINENTAL_TROPICAL)
            : (humid ? AirMass.MARITIME_POLAR : AirMass.CONTINENTAL_POLAR);
    }
}
