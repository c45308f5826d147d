package obvetra.application.babytime;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

/**
 * The feeding reminder when the alarm has rung: opened full-screen by Alarm (over the lock screen) or from its
 * notification; the button dismisses the reminder and its notification.
 */
public class AlarmMessageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.alarm_message);

        findViewById(R.id.bt_alarm_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(30010);
                finish();
            }
        });
    }
}
