/*
 * Feeds step-counter events to a created PedometerService and reads the count back through its
 * AIDL binder. It then builds a second service to check that the count survives a restart. The
 * counter reports a running total, so the expected steps are the difference between readings: 1042
 * − 1000 = 42.
 */
package lib.quasar.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.jalvaza.hpatient.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

public class PedometerServiceTest extends AppTest {

    /**
     * Builds an event from a Robolectric shadow sensor of TYPE_STEP_COUNTER whose only value is
     * the cumulative counter.
     */
    private static SensorEvent steps(float counter) {
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
                .setValues(new float[]{counter}).setTimestamp(System.nanoTime()).build();
    }

    @Test
    public void stepsSinceTheFirstReadingAreKeptForTodayAndServedThroughTheBinder() throws Exception {
        ServiceController<PedometerService> service = Robolectric.buildService(PedometerService.class).create();
        service.get().onSensorChanged(steps(1000));
        service.get().onSensorChanged(steps(1042));
        IPedometerInterface binder = IPedometerInterface.Stub.asInterface(service.get().onBind(new Intent()));
        assertEquals(42, binder.getCurrentTimeSportStep());
        // The day's array is read as text, and only a step field of 42 is required in it.
        assertTrue(binder.getTodaySportStepArray().contains("\"step\":42"));
        // The second service never gets a sensor event, so its 42 can only come from what the
        // first one stored.
        service.destroy();

        // a new service (after a restart) goes on from today's stored count
        ServiceController<PedometerService> again = Robolectric.buildService(PedometerService.class).create();
        IPedometerInterface restarted = IPedometerInterface.Stub.asInterface(again.get().onBind(new Intent()));
        assertEquals(42, restarted.getCurrentTimeSportStep());
    }
}
