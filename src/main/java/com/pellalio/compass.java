/*
 * Turns a compass image to follow the device heading. Two listeners, one for the accelerometer and
 * one for the magnetometer, share the latest gravity and magnetic readings. Whichever fires
 * rebuilds the rotation matrix from both, takes the azimuth and rotates the image against it.
 * Listeners are registered in onCreate and removed in onDestroy.
 */
package com.pellalio;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class compass extends AppCompatActivity {
    private SensorManager sensorManager;
    private Sensor sensorAccelerometer;
    private Sensor sensorMagneticField;
    private ImageView imageView;
    private SensorEventListener sensorEventListenerAccelerometer;
    private SensorEventListener sensorEventListenerMagneticField;


    /**
     * Latest reading from each sensor; both start as zeros and are later replaced by the event's
     * own values array, not copied into.
     */
    private float[] floatGravity = new float[3];
    private float[] floatGeoMagnetic = new float[3];

    /**
     * Outputs reused on every event: a 3x3 rotation matrix of 9 floats, and azimuth, pitch and
     * roll in radians.
     */
    private float[] floatOrientation = new float[3];
    private float[] floatRotationMatrix = new float[9];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_compass);

        imageView = findViewById(R.id.compass);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorMagneticField = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // Both listeners run the same update, so a reading from either sensor redraws the image
        // using the newest value of the other.
        sensorEventListenerAccelerometer = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                floatGravity = event.values;

                // Passing null skips the inclination matrix, since only the rotation matrix is
                // needed for the heading.
                SensorManager.getRotationMatrix(floatRotationMatrix, null,
                        floatGravity, floatGeoMagnetic);

                SensorManager.getOrientation(floatRotationMatrix, floatOrientation);

                // Azimuth is in radians; negating it turns the image opposite to the device.
                // Example: azimuth 0.7854 gives -0.7854*180/3.14159, about -45 degrees.
                imageView.setRotation((float) (-floatOrientation[0]*180/3.14159));
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };

        sensorEventListenerMagneticField = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                floatGeoMagnetic = event.values;

                SensorManager.getRotationMatrix(floatRotationMatrix, null,
                        floatGravity, floatGeoMagnetic);

                SensorManager.getOrientation(floatRotationMatrix, floatOrientation);

                imageView.setRotation((float) (-floatOrientation[0]*180/3.14159));
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };

        // SENSOR_DELAY_NORMAL is the slowest of the standard rates.
        sensorManager.registerListener(
                sensorEventListenerAccelerometer,
                sensorAccelerometer,
                SensorManager.SENSOR_DELAY_NORMAL);

        sensorManager.registerListener(
                sensorEventListenerMagneticField,
                sensorMagneticField,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onDestroy() {
        // The listeners are registered in onCreate, so they are released when the screen goes.
        sensorManager.unregisterListener(sensorEventListenerAccelerometer);
        sensorManager.unregisterListener(sensorEventListenerMagneticField);
        super.onDestroy();
    }

    /**
     * The public method taking a View has the form Android uses for a layout onClick handler; the
     * next sensor event overwrites this 180 degree rotation.
     */
    public void ResetButton(View view){
        imageView.setRotation(180);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
