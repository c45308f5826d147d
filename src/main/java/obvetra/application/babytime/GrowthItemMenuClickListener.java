/*
 * Acts on a choice from a record's item menu by comparing the chosen label with each command
 * string. Remove and detail call back into Growth for selectedRowId. Send shares a text summary,
 * and send image shares the record's photo through a chooser. The share commands run
 * sendGrowthData on a worker thread behind a progress dialog.
 */
package obvetra.application.babytime;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;

import java.io.File;

class GrowthItemMenuClickListener implements DialogInterface.OnClickListener {
	final Growth growth;
	/**
	 * Holds the menu's labels, indexed by the which argument passed to onClick.
	 */
	final CharSequence[] cmd;
	final String cmdRemoveOne;
	final String cmdRemoveAllAfter;
	final String cmdDetail;
	final String cmdShare;
	final String cmdShareWithoutPhoto;
	final String cmdCancelShared;
	final String cmdSend;
	final String cmdSendImage;

	GrowthItemMenuClickListener(Growth growth, CharSequence[] cmd, String cmdRemoveOne, String cmdRemoveAllAfter, String cmdDetail, String cmdShare, String cmdShareWithoutPhoto, String cmdCancelShared, String cmdSend, String cmdSendImage) {
		this.growth = growth;
		this.cmd = cmd;
		this.cmdRemoveOne = cmdRemoveOne;
		this.cmdRemoveAllAfter = cmdRemoveAllAfter;
		this.cmdDetail = cmdDetail;
		this.cmdShare = cmdShare;
		this.cmdShareWithoutPhoto = cmdShareWithoutPhoto;
		this.cmdCancelShared = cmdCancelShared;
		this.cmdSend = cmdSend;
		this.cmdSendImage = cmdSendImage;
	}

	public void onClick(DialogInterface dlg, int which) {
		Util.sendGAEvent(this.growth.getApplication(), "Growth", "Click Item Menu", this.cmd[which].toString());
		dlg.cancel();
		Intent i;
		if(this.cmd[which].toString().equals(this.cmdRemoveOne)) {
			this.growth.checkRemoveOne(this.growth.selectedRowId);
		}else if(this.cmd[which].toString().equals(this.cmdRemoveAllAfter)) {
			this.growth.checkRemoveAllAfter(this.growth.selectedRowId);
		}else if(this.cmd[which].toString().equals(this.cmdDetail)) {
			Growth.EventData data = this.growth.getEventData(this.growth.selectedRowId);
			// The row id is stored on the data before the input form is filled from it and shown.
			data.setId(this.growth.selectedRowId);
			this.growth.prepareInputOfGrowthData(data);
			this.growth.showInputOfGrowthData(true);
		}else if(!this.cmd[which].toString().equals(this.cmdShare) && !this.cmd[which].toString().equals(this.cmdShareWithoutPhoto) && !this.cmd[which].toString().equals(this.cmdCancelShared)) {
			if(this.cmd[which].toString().equals(this.cmdSend)) {
				i = new Intent("android.intent.action.SEND");
				String subject = this.growth.getString(R.string.string_send_record_subject);
				Growth.EventData data = this.growth.getEventData(this.growth.selectedRowId);
				data.setId(this.growth.selectedRowId);
				int days = data.getDays();
				float height = data.getHeight();
				float weight = data.getWeight();
				float head = data.getHead();
				String memo = data.getGrowth();
				String name = SettingsUtil.getInstance().getBabyName();
				String sex = SettingsUtil.getInstance().getBabySexString();
				String text = "";
				text = text + name;
				// Sex appears in brackets only when it equals the male or female setting label,
				// giving the name, then (sex), then ": ".
				if(sex.equals(this.growth.getString(R.string.pref_baby_sex_male)) || sex.equals(this.growth.getString(R.string.pref_baby_sex_female))) {
					text = text + "(" + sex + ")";
				}

				text = text + ": ";
				text = text + String.format(this.growth.getString(R.string.string_send_growth_text_age), Integer.valueOf(days));
				text = text + "\n";
				// Measurements are written only when height exceeds 6 or weight exceeds 1. For
				// example, 50.0 and 0.5 print all three, while 5 and 0.8 print none. Weight uses
				// two decimals and the lengths use one.
				if(height > 6.0F || weight > 1.0F) {
					text = text + this.growth.getString(R.string.string_send_growth_text_height) + ":" + String.format("%.1f%s", Float.valueOf(height), SettingsUtil.getInstance().getLengthUnit()) + ", ";
					text = text + this.growth.getString(R.string.string_send_growth_text_weight) + ":" + String.format("%.2f%s", Float.valueOf(weight), SettingsUtil.getInstance().getWeightUnit()) + ", ";
					text = text + this.growth.getString(R.string.string_send_growth_text_head) + ":" + String.format("%.1f%s", Float.valueOf(head), SettingsUtil.getInstance().getLengthUnit()) + "\n";
				}

				// An empty memo is left out; memo must not be null here, since equals is called on
				// it.
				if(!memo.equals("")) {
					text = text + this.growth.getString(R.string.string_send_growth_memo) + memo + "\n\n";
				}

				text = text + this.growth.getString(R.string.string_send_growth_text_footer);
				i.putExtra("android.intent.extra.SUBJECT", subject);
				i.putExtra("android.intent.extra.TEXT", text);
				i.setType("text/plain");
			}else {
				if(!this.cmd[which].toString().equals(this.cmdSendImage)) {
					return;
				}

				i = new Intent("android.intent.action.SEND");
				Growth.EventData data = this.growth.getEventData(this.growth.selectedRowId);
				data.setId(this.growth.selectedRowId);
				int days = data.getDays();
				// The file name carries the age, so day 100 gives BabyTime_Image_of_day_100.jpg. A
				// null file means the write failed.
				File file = Util.writeBytesToFile(data.getImage(), "Images", "BabyTime_Image_of_day_" + days + ".jpg");
				if(file == null) {
					Util.showToast(this.growth, this.growth.getString(R.string.string_failed_to_copy_file_please_check_permission));
					return;
				}

				i.setType("image/*");
				// The photo is shared as a FileProvider content URI, and flag 1 grants the
				// receiving app read access to it.
				Uri imageUri = FileProvider.getUriForFile(this.growth, "obvetra.application.babytime.fileprovider", file);
				i.addFlags(1);
				i.putExtra("android.intent.extra.STREAM", imageUri);
			}

			this.growth.startActivity(Intent.createChooser(i, this.growth.getString(R.string.string_send)));
		}else {
			// Share without photo leaves both flags false, which is what tells it apart from
			// share.
			boolean share = false;
			if(this.cmd[which].toString().equals(this.cmdShare)) {
				share = true;
			}

			boolean cancelShared = false;
			if(this.cmd[which].toString().equals(this.cmdCancelShared)) {
				cancelShared = true;
			}

			TelephonyManager tm = (TelephonyManager)this.growth.getSystemService("phone");
			String deviceId = tm.getDeviceId();
			// getDeviceId can return null; it is then sent as the literal text null.
			if(deviceId == null) {
				deviceId = "null";
			}

			if(this.growth.pd != null) {
				this.growth.pd.cancel();
			}

			// The dialog is indeterminate and not cancelable, so the user waits until the worker
			// dismisses it.
			this.growth.pd = ProgressDialog.show(this.growth, this.growth.getString(R.string.string_share_down), this.growth.getString(R.string.string_send_to_the_server) + "\n" + this.growth.getString(R.string.string_growth_share_text), true, false);
			// The worker gets this exact dialog rather than reading pd later, so a newer dialog in
			// pd does not change which one it dismisses.
			ProgressDialog progressDialog = this.growth.pd;
			new Thread(new GrowthShareSendRunnable(this, deviceId, share, cancelShared, progressDialog)).start();
		}
	}
}
