package cn.zenbedex.android.device.sensor;

/**
 * Base of the sensor writers.
 */
public abstract class SensorBase {
}
