package obvetra.application.babytime;

import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Feeding reminder: shows the recommended time (extra_key_recommended_time) or the alarm already set, lets the
 * user change the time, the notification type and the sound, and sets or cancels the alarm through Alarm.
 */
public class AlarmMain extends AppCompatActivity {
    private static final int REQUEST_CODE_RINGTONE = 1;

    long mTimeInMillis;
    TextView tvAlarmState;
    Button btAlarmTime;
    Button btAlarmCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_main);
        tvAlarmState = (TextView) findViewById(R.id.tv_alarm_state);
        btAlarmTime = (Button) findViewById(R.id.bt_alarm_time);
        btAlarmCancel = (Button) findViewById(R.id.bt_alarm_cancel);

        // From the "alarm set" notification there is no recommended time: the time set is shown
        mTimeInMillis = getIntent().getLongExtra(Alarm.EXTRA_KEY_RECOMMENDED_TIME, Alarm.readTriggerTime(this));

        final SharedPreferences prefs = getSharedPreferences("prefs", 0);
        RadioGroup rgNotiType = (RadioGroup) findViewById(R.id.rg_alarm_noti_type);
        rgNotiType.check(prefs.getInt("noti_type", Alarm.NOTI_TYPE_STATUSBAR) == Alarm.NOTI_TYPE_FULLSCREEN_POPUP
                ? R.id.rb_alarm_full_screen : R.id.rb_alarm_statusbar);
        rgNotiType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                prefs.edit().putInt("noti_type", checkedId == R.id.rb_alarm_full_screen
                        ? Alarm.NOTI_TYPE_FULLSCREEN_POPUP : Alarm.NOTI_TYPE_STATUSBAR).commit();
            }
        });

        btAlarmTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(mTimeInMillis);
                new TimePickerDialog(AlarmMain.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Calendar picked = Calendar.getInstance();
                        picked.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        picked.set(Calendar.MINUTE, minute);
                        picked.set(Calendar.SECOND, 0);
                        picked.set(Calendar.MILLISECOND, 0);
                        // A time of day already past is taken as tomorrow's
                        if (picked.getTimeInMillis() <= System.currentTimeMillis()) {
                            picked.add(Calendar.DATE, 1);
                        }
                        mTimeInMillis = picked.getTimeInMillis();
                        updateViews();
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        });

        findViewById(R.id.bt_alarm_sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM | RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.select_alarm_sound));
                String ringtonePath = prefs.getString("ringtone_path", "");
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ringtonePath.equals("") ? null : Uri.parse(ringtonePath));
                startActivityForResult(intent, REQUEST_CODE_RINGTONE);
            }
        });

        findViewById(R.id.bt_alarm_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long remainMillis = mTimeInMillis - System.currentTimeMillis();
                if (remainMillis <= 0) {
                    Toast.makeText(AlarmMain.this, getString(R.string.cannot_add_alarm_check_date_and_time), Toast.LENGTH_LONG).show();
                    return;
                }
                new Alarm().setAlarm(AlarmMain.this, mTimeInMillis);
                Alarm.saveTriggerTime(AlarmMain.this, mTimeInMillis);
                long remainMinutes = (remainMillis + 59999) / 60000;
                Toast.makeText(AlarmMain.this, String.format(getString(R.string.alarm_is_set_to_n_hour_n_minute),
                        remainMinutes / 60, remainMinutes % 60), Toast.LENGTH_LONG).show();
                finish();
            }
        });

        btAlarmCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Alarm().cancelAlarm(AlarmMain.this);
                Alarm.removeTriggerTime(AlarmMain.this);
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(30011);
                Toast.makeText(AlarmMain.this, getString(R.string.alarm_was_unregistered), Toast.LENGTH_LONG).show();
                updateViews();
            }
        });

        updateViews();
    }

    void updateViews() {
        btAlarmTime.setText(formatTime(mTimeInMillis));
        // readTriggerTime answers "now" when no alarm is saved, which is never in the future
        long triggerTime = Alarm.readTriggerTime(this);
        boolean alarmSet = triggerTime > System.currentTimeMillis();
        tvAlarmState.setText(alarmSet ? "(" + getString(R.string.alarm_state_alarm_set) + ") " + formatTime(triggerTime)
                : getString(R.string.alarm_not_set));
        btAlarmCancel.setEnabled(alarmSet);
    }

    String formatTime(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return String.format(getString(R.string.alarm_alarm_time_description_common),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_RINGTONE && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            getSharedPreferences("prefs", 0).edit().putString("ringtone_path", uri == null ? "" : uri.toString()).commit();
            Toast.makeText(this, getString(R.string.alarm_sound_was_changed), Toast.LENGTH_SHORT).show();
        }
    }
}
