/*
 * Robolectric tests that start the compass activity through the package's launch intent, with a
 * fake accelerometer and magnetometer registered on the shadow sensor manager, then check the
 * layout, theme, action bar, options menu and reset button. Synthetic sensor events are pushed
 * straight to the registered listeners, and the compass image's rotation is read back as the
 * displayed heading. Each test gets a new activity from the @Before method, and the @After method
 * closes it.
 */
package com.pellalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class CompassTest {
    /**
     * A device lying flat, with gravity along +z, so the heading depends only on the horizontal
     * part of the magnetic field.
     */
    private static final float[] GRAVITY = {0f, 0f, 9.81f};
    /**
     * The horizontal field lies along +x, which the tests expect to show as a 90 degree heading;
     * the -40 vertical part does not change this.
     */
    private static final float[] FIELD_EAST = {30f, 0f, -40f};
    private static final float[] FIELD_NORTH = {0f, 30f, -40f};

    /**
     * Both sensors must be added here before setup(), so that the activity can find them when it
     * registers its listeners.
     */
    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    private Sensor magneticField;
    private Intent launch;
    private ActivityController<compass> controller;
    private ImageView image;

    @Before
    public void launchCompassWithSensors() {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        sensors = shadowOf(sensorManager);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        magneticField = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magneticField);
        // Resolved from the manifest, so the tests also check that the launcher entry points at
        // the compass activity.
        launch = app.getPackageManager().getLaunchIntentForPackage("com.pellalio");
        controller = Robolectric.buildActivity(compass.class, launch).setup();
        image = controller.get().findViewById(R.id.compass);
    }

    @After
    public void close() {
        controller.close();
    }

    /**
     * Each event gets its own copy of the values, so a listener that changes the array cannot
     * alter the shared constants used by later tests.
     */
    private void send(Sensor sensor, float[] values) {
        sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(sensor, values.clone()).build(), sensor);
    }

    @Test
    public void launcherStartsCompassWithItsLayoutAndTheme() {
        assertNotNull(launch);
        assertEquals("com.pellalio.compass", launch.getComponent().getClassName());

        compass activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals("activity_compass", activity.getResources()
                .getResourceEntryName(content.getChildAt(0).getSourceLayoutResId()));
        assertEquals("Theme.PellaLio",
                activity.getResources().getResourceEntryName(activity.getThemeResId()));
        assertNotNull(activity.getSupportActionBar());
    }

    @Test
    public void headingFollowsTheReadings() {
        // Both readings are sent; the heading is checked only after the pair arrives.
        send(accelerometer, GRAVITY);
        send(magneticField, FIELD_EAST);
        assertEquals(90f, image.getRotation(), 0.01f);

        // With only the field turned to +y and gravity unchanged, the expected heading drops from
        // 90 to 0.
        send(magneticField, FIELD_NORTH);
        assertEquals(0f, image.getRotation(), 0.01f);
    }

    @Test
    public void readingWithoutRotationMatrixKeepsLastHeading() {
        send(accelerometer, GRAVITY);
        send(magneticField, FIELD_EAST);

        // An all-zero gravity vector gives no usable orientation, so the previously shown 90 must
        // stay.
        send(accelerometer, new float[3]);
        assertEquals(90f, image.getRotation(), 0.01f);
    }

    @Test
    public void destroyingCompassReleasesBothSensorListeners() {
        // Setup leaves exactly one listener registration for each of the two sensors.
        assertEquals(2, sensors.getListeners().size());
        // The controller requires lifecycle calls in this order.
        controller.pause().stop().destroy();
        assertTrue(sensors.getListeners().isEmpty());
    }

    @Test
    public void resetButtonTurnsImageTo180() {
        ViewGroup layout = (ViewGroup) image.getParent();
        // The reset control is taken by position as the second child of the image's parent.
        assertTrue(layout.getChildAt(1).performClick());
        assertEquals(180f, image.getRotation(), 0f);
    }

    @Test
    public void optionsMenuInflatesMenu() {
        compass activity = controller.get();
        // The PopupMenu only supplies a Menu instance for the activity to inflate into.
        PopupMenu popup = new PopupMenu(activity, image);
        assertTrue(activity.onCreateOptionsMenu(popup.getMenu()));
        assertEquals("menu", activity.getResources().getResourceEntryName(R.menu.menu));
    }
}
