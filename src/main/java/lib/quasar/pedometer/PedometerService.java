/*
 * Counts today's steps from the step-counter sensor's running total, stores snapshots as Pedometer
 * rows, and answers binder calls for the current count and today's rows. Sensor callbacks, binder
 * calls and onDestroy all take the service's lock. checkDay runs before any read or count, so a
 * date change first flushes the old day and then zeroes the counters. todayStep minus savedStep is
 * the amount not yet written.
 */
package lib.quasar.pedometer;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.PowerManager;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lib.quasar.db.gen.PedometerDao;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.Pedometer;

/**
 * 计步服务：用计步传感器（开机以来的累计步数）统计今日步数，写入 Pedometer 表，
 * 通过 IPedometerInterface 返回今日步数和今日记录。
 * 服务启动后的第一次传感器数据只作起点；此前未在运行时走的步数不计。
 */
public class PedometerService extends Service implements SensorEventListener {

    /**
     * 两条记录之间至少间隔的毫秒数
     */
    private static final long SAVE_INTERVAL = 60 * 1000L;

    /**
     * Day key for rows and for date-change detection; it is formatted in the device's default time
     * zone.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private SensorManager sensorManager;
    private PedometerDao pedometerDao;
    private PowerManager.WakeLock wakeLock;

    /**
     * 正在计步的日期（yyyy-MM-dd）
     */
    private String today;
    /**
     * todayStep is the running count for today; savedStep is the value in the latest written row;
     * lastSaveTime starts at 0, so the first change is written at once.
     */
    private long todayStep;
    private long savedStep;
    private long lastSaveTime;
    /**
     * 上一次传感器的累计步数，-1 表示还没有收到
     */
    private long lastCounter = -1;

    private final IPedometerInterface.Stub binder = new IPedometerInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            // checkDay runs here too, so right after midnight this returns 0 even if no sensor
            // event has arrived yet.
            synchronized (PedometerService.this) {
                checkDay(System.currentTimeMillis());
                return (int) todayStep;
            }
        }

        @Override
        public String getTodaySportStepArray() {
            synchronized (PedometerService.this) {
                long now = System.currentTimeMillis();
                checkDay(now);
                // Unsaved steps are written first so the returned list ends with the current
                // count, regardless of the one-minute throttle.
                if (todayStep != savedStep) {
                    save(now);
                }
                List<Pedometer> list = pedometerDao.queryBuilder()
                        .where(PedometerDao.Properties.Today.eq(today))
                        .orderAsc(PedometerDao.Properties.Date)
                        .list();
                return new Gson().toJson(list);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        pedometerDao = DBManager.getInstance().getPedometerDao();
        // 接着今日最后一条记录计数
        today = dayFormat.format(new Date());
        // Every save inserts a new row, so the newest row for today holds the latest total;
        // starting from it continues the count after a restart, and setting savedStep equal avoids
        // writing a duplicate row.
        List<Pedometer> last = pedometerDao.queryBuilder()
                .where(PedometerDao.Properties.Today.eq(today))
                .orderDesc(PedometerDao.Properties.Date)
                .limit(1)
                .list();
        todayStep = last.isEmpty() ? 0 : last.get(0).getStep();
        savedStep = todayStep;

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // Without a step-counter sensor no listener is registered, and the count stays at the
        // restored value.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 屏幕关闭后保持 CPU 运行以继续计步
        wakeLock = Util.getLock(this);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        checkDay(now);
        long counter = (long) event.values[0];
        // 重启后累计值从 0 开始，这一次只作新的起点
        if (lastCounter >= 0 && counter >= lastCounter) {
            todayStep += counter - lastCounter;
        }
        lastCounter = counter;
        // Rows are written at most about once per SAVE_INTERVAL while steps change; the steps in
        // between are only in memory until the next save.
        if (todayStep != savedStep && now - lastSaveTime >= SAVE_INTERVAL) {
            save(now);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        // The listener is removed before the final flush so no sensor event can change the count
        // after it is written.
        sensorManager.unregisterListener(this);
        synchronized (this) {
            if (todayStep != savedStep) {
                save(System.currentTimeMillis());
            }
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }

    /**
     * 过了零点：前一天未保存的步数记到前一天，今日从 0 开始
     */
    private void checkDay(long now) {
        String day = dayFormat.format(new Date(now));
        if (!day.equals(today)) {
            // Unsaved steps are stored under the old date before today changes; otherwise they
            // would be lost or counted into the new day.
            if (todayStep != savedStep) {
                save(now);
            }
            today = day;
            todayStep = 0;
            savedStep = 0;
        }
    }

    private void save(long now) {
        // Always inserts rather than updates; the null id is passed for the new row, and today,
        // the time and the total are stored as they are.
        pedometerDao.insert(new Pedometer(null, today, now, todayStep));
        savedStep = todayStep;
        lastSaveTime = now;
    }
}
