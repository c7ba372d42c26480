/*
 * Detects the physical orientation of the device from accelerometer readings. The constructor
 * registers a listener on the application's SensorManager, so readings arrive as soon as the
 * object exists. Each reading is sorted into one of four orientations using a 7.0 threshold. Only
 * an actual change updates currentOrientation and calls the optional change listener. Until the
 * first decisive reading, the orientation is PORTRAIT.
 */
package net.belbetec.core.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import net.belbetec.core.PlayApplication;

public class DeviceOrientationDeterminer {

    private static final DeviceOrientationEnum DEFAULT_ORIENTATION = DeviceOrientationEnum.PORTRAIT;

    /**
     * Compared against accelerometer components, which Android reports in m/s². Gravity is about
     * 9.8, so a component of at least 7 means that axis points mostly up.
     */
    private static final double DEFAULT_VALUE_FOR_CHANGING_ORIENTATION =
            7.0;

    private DeviceOrientationChangeListener deviceOrientationChangeListener;

    private SensorManager sensorManager;

    private DeviceOrientationEnum currentOrientation = DEFAULT_ORIENTATION;

    /**
     * The change listener may be null and can be set later with the setter. Sensor registration
     * does not depend on it.
     */
    public DeviceOrientationDeterminer(DeviceOrientationChangeListener deviceOrientationChangeListener) {
        this.deviceOrientationChangeListener = deviceOrientationChangeListener;

        sensorManager = (SensorManager) PlayApplication.getApplication().getApplicationContext()
                .getSystemService(Context.SENSOR_SERVICE);

        SensorEventListener deviceOrientationListener = new DeviceOrientationListener();
        sensorManager.registerListener(deviceOrientationListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Builds a determiner with no change listener; readings still update currentOrientation.
     */
    public DeviceOrientationDeterminer() {
        this(null);
    }

    public void setDeviceOrientationChangeListener(DeviceOrientationChangeListener deviceOrientationChangeListener) {
        this.deviceOrientationChangeListener = deviceOrientationChangeListener;
    }

    public DeviceOrientationEnum getCurrentOrientation() {
        return currentOrientation;
    }

    /**
     * Called only when the orientation differs from the current one, so the listener gets one call
     * per change and never a repeat.
     */
    private void setCurrentOrientation(DeviceOrientationEnum currentOrientation) {
        this.currentOrientation = currentOrientation;
        if (deviceOrientationChangeListener != null) {
            deviceOrientationChangeListener.onDeviceOrientationChanged(currentOrientation);
        }
    }

    private class DeviceOrientationListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {

            // These stay 0 for a null or non-accelerometer event. No branch below matches 0, so
            // such events leave the orientation unchanged.
            double x = 0;
            double y = 0;
            double z = 0;
            if (event != null && event.sensor != null && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                x = event.values[0];
                y = event.values[1];
                z = event.values[2];
            }
            DeviceOrientationEnum newOrientation = null;
            // y is checked before x, so a tilted reading where both pass the threshold resolves to
            // PORTRAIT. For example, x=-8.0 and y=3.0 gives LANDSCAPE_REVERSE, while x=7.5 and
            // y=8.0 gives PORTRAIT.
            if (y >= DEFAULT_VALUE_FOR_CHANGING_ORIENTATION) {
                newOrientation = DeviceOrientationEnum.PORTRAIT;
            } else if (x >= DEFAULT_VALUE_FOR_CHANGING_ORIENTATION) {
                newOrientation = DeviceOrientationEnum.LANDSCAPE;
            } else if (x < 0 && x * (-1) >= DEFAULT_VALUE_FOR_CHANGING_ORIENTATION) {
                newOrientation = DeviceOrientationEnum.LANDSCAPE_REVERSE;
            } else if (y < 0 && y * (-1) >= DEFAULT_VALUE_FOR_CHANGING_ORIENTATION) {
                newOrientation = DeviceOrientationEnum.PORTRAIT_REVERSE;
            }

            // Readings below every threshold, such as a device lying flat with x and y near 0,
            // give null and keep the previous orientation.
            if (currentOrientation != null && newOrientation != null
                    && !currentOrientation.equals(newOrientation)) {
                setCurrentOrientation(newOrientation);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            //this method is necessary to implement by SensorEventListener interface
        }
    }

    /**
     * Receives the new orientation each time it changes.
     */
    public interface DeviceOrientationChangeListener {
        void onDeviceOrientationChanged(DeviceOrientationEnum deviceOrientation);
    }

    public enum DeviceOrientationEnum {
        PORTRAIT,
        LANDSCAPE,
        PORTRAIT_REVERSE,
        LANDSCAPE_REVERSE
    }
}
