package net.daum.adam.publisher.impl.web;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.READ_CALENDAR;
import static android.Manifest.permission.SEND_SMS;
import static android.Manifest.permission.WRITE_CALENDAR;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.List;

final class DeviceFeatures {

	static final String TAG = DeviceFeatures.class.getSimpleName();
	
	private static Boolean smsSupported = null;
	private static Boolean telSupported = null;
	private static Boolean calendarSupported = null;
	private static Boolean storePictureSupported = null;
	private static Boolean inlineVideoSupported = null;
	
	private final Context context;
	
	public DeviceFeatures(Context context) {
		super();
		this.context = context;
	}

	final static public boolean canHandleIntent(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);

		if (list.size() > 0) {
			return true;
		}

		return false;
	}

	final public static boolean isHardwareAccelerated(View view) {
		boolean isHardwareAccelerated = false;

		try {
			Method method = view.getClass().getMethod("isHardwareAccelerated");
			Object result = method.invoke(view);
			if (result instanceof Boolean) {
				isHardwareAccelerated = ((Boolean) result).booleanValue();
			}
		} catch (Exception e) {
		}

		return isHardwareAccelerated;
	}
	
	final public boolean isSupported(MraidInterface.MraidFeature feature) {
		boolean supported = false;
		try {
			switch (feature) {
			case sms			: supported = isSmsSupported();					break;
			case tel			: supported = isTelSupported();					break;
			case calendar		: supported = isCalendarSupported();			break;
			case storePicture	: supported = isStorePictureSupported();		break;
			case inlineVideo	: supported = isInlineVideoSupported();			break;
			}
		} catch (Exception e) { }
		return supported;
	}
	
	private boolean isInlineVideoSupported() {
		if(inlineVideoSupported == null) {
			inlineVideoSupported = false;
			if (android.os.Build.VERSION.SDK_INT >= 16 && context instanceof Activity) {
			    Activity activity = (Activity) context;
				if (isHardwareAccelerated(activity.getWindow().getDecorView())) {
				    final int hardwareAccelerated = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
				    Window w = activity.getWindow();
				    if(w != null) {
				    	if ( (w.getAttributes().flags & hardwareAccelerated) != 0 )		inlineVideoSupported = true;
				    }
				}
			} else {
				inlineVideoSupported = false;
			}
		}
		return inlineVideoSupported;
	}
	
	private boolean isStorePictureSupported() {
		if(storePictureSupported == null) storePictureSupported = true;
		return storePictureSupported;
	}
	
	private boolean isCalendarSupported() {
		if(calendarSupported == null) {
			calendarSupported = (context.checkCallingOrSelfPermission(WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) && (context.checkCallingOrSelfPermission(READ_CALENDAR) == PackageManager.PERMISSION_GRANTED);
			if(calendarSupported == false) {
				// 권한이 없으면 인텐트를 처리할 앱이 있는지 확인한다.
				Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setData(Uri.parse("content://com.android.calendar"));
				intent.setType("vnd.android.cursor.item/event");
				intent.putExtra("hasAlarm", 1);
				calendarSupported = canHandleIntent(context, intent);
			}
		}
		return calendarSupported;
	}

	private boolean isTelSupported() {
		if(telSupported == null) {
			telSupported = (context.checkCallingOrSelfPermission(CALL_PHONE) == PackageManager.PERMISSION_GRANTED);
			if(telSupported == false) {
				// 권한이 없으면 인텐트를 처리할 앱이 있는지 확인한다.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:01011112222"));
				telSupported = canHandleIntent(context, intent);
			}
		}
		return telSupported;
	}

	private boolean isSmsSupported() {
		if(smsSupported == null) {
			smsSupported = (context.checkCallingOrSelfPermission(SEND_SMS) == PackageManager.PERMISSION_GRANTED);
			if(smsSupported == false) {
				// 권한이 없으면 인텐트를 처리할 앱이 있는지 확인한다.
				Uri uri = Uri.parse("smsto:+82xxxxxxxx");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.putExtra("sms_body", "HelloWorld");
				smsSupported = canHandleIntent(context, intent);
			}
		}
		return smsSupported;
	}

}
