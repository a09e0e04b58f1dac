/*
 * Checks that tilting the device releases the portrait lock, using Robolectric's sensor shadows.
 * An accelerometer and a magnetometer are added before launch so the activity can register for
 * them, and readings are then sent by hand.
 */
package com.evdevia.arabsat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class TiltTest extends StandInTest {

    @Test
    public void aRollBeyondSeventyDegreesReleasesThePortraitLock() throws Exception {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        main activity = launchAndLoad();

        send(sensors, Sensor.TYPE_MAGNETIC_FIELD, 0f, 30f, -20f);
        // With gravity straight along z the phone lies flat, so the lock stays.
        send(sensors, Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // Gravity now acts mostly along x, with the device on its side, well past seventy degrees
        // of roll.
        send(sensors, Sensor.TYPE_ACCELEROMETER, 9.81f, 0f, 0.5f);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        rotate("+land");
        assertFalse(activity.dialog.isShowing());

        // Pausing the activity must unregister its sensor listener.
        controller.pause();
        assertFalse(shadowOf(sensors).hasListener(activity));
    }

    /** A reading of one sensor, to the listeners registered for that sensor. */
    private static void send(SensorManager sensors, int type, float... values) {
        Sensor sensor = sensors.getDefaultSensor(type);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
    }
}
