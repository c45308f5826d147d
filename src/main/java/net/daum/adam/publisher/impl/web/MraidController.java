package net.daum.adam.publisher.impl.web;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import net.daum.adam.publisher.impl.AdCommon;

import org.json.JSONObject;

class MraidController extends AdViewController implements MraidEventListener {
	
	@Override
    public AdWebView getAdView () {
        return getMraidView();
    }

	private static final String TAG = MraidController.class.getSimpleName();

	public MraidController(MraidWebView adView) {
		super(adView);
	}

	public MraidController(MraidWebView adView, MraidInterface.ViewState initialViewState) {
		super(adView, initialViewState);
	}

	public MraidController(MraidWebView adView, MraidInterface.PlacementType placementType) {
		super(adView, placementType);
	}

	public MraidWebView getMraidView() {
		return (MraidWebView) super.getAdView();
	}

	@Override
    public void injectProperties() {
        StringBuffer sb = new StringBuffer();
        sb.append("window.mraidbridge.setAdamProperties(");
        sb.append("{");
        sb.append("'isApp':true, ");
        sb.append("'sdkType':'AA',");
        sb.append("'sdkVersion':'").append("2.3.7").append("'");
        sb.append("}");
        sb.append(");");
        
        getMraidView().evaluateScript(sb.toString());
    }

    @Override
    public void onPageReady() {
        injectProperties();
        super.onPageReady();	// notification OnLoaded
    }

	public void makeCall(String number) {
        String exceptionMsg = "";
        String causedAction = "mraid.makeCall()";
        if (number == null) {
            exceptionMsg = "올바른 전화번호가 아닙니다.";
            reportError(exceptionMsg, causedAction);
        } else {
            // Notification event
            if (getMraidView().getOnOpenListener() != null) {
                getMraidView().getOnOpenListener().onOpen();
            }

            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(number));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                PendingIntent pi = PendingIntent.getActivity(getContext(), 0,
                        intent, 0);
                try {
                    pi.send();
                } catch (PendingIntent.CanceledException e) {
                    AdCommon.debug(TAG, e.toString());
                }
            } catch (android.content.ActivityNotFoundException anfe) {
                exceptionMsg = "전화 기능이 지원되지 않습니다.";
                reportError(exceptionMsg, causedAction);
            } catch (Throwable t) {
                exceptionMsg = "전화 기능을 사용할 수 없습니다.";
                reportError(exceptionMsg, causedAction);
            }
        }
	}

	public void sendSms(JSONObject jsonBody) {
		if (!net.daum.adam.common.util.IntentUtils.canHandleUri(getContext(), "smsto:+82xxxxxxxx")) {
			Toast.makeText(getContext(), "This device cannot handle SMS data.", Toast.LENGTH_SHORT).show();
			return;
		}

		if (!jsonBody.has("body") && !jsonBody.has("recipient")) {
			Toast.makeText(getContext(), "Need more information to launch SMS application.", Toast.LENGTH_SHORT).show();
			return;
		}

		// Notification event
		if (getMraidView().getOnOpenListener() != null) {
			getMraidView().getOnOpenListener().onOpen();
		}

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("address", jsonBody.getString("recipient"));
			intent.putExtra("sms_body", jsonBody.getString("body"));
			intent.setType("vnd.android-dir/mms-sms");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		} catch (Exception e) {
		}
	}

	@Override
	protected AdWebView createView(Context context) {
		MraidWebView mraidWebView = new MraidWebView(context);
		mraidWebView.setMraidMode(true);
		return mraidWebView;
	}
}
