package net.daum.adam.publisher.impl.web;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import net.daum.adam.publisher.impl.AdCommon;

import org.json.JSONObject;

final class NativeCommands extends MraidCommands {

	private static final String TAG = NativeCommands.class.getSimpleName();

	private static final Map<String, CommandHandler> HANDLERS;
	static {
		HANDLERS = new HashMap<String, CommandHandler>();
		
		// makeCall
		HANDLERS.put("makeCall", new CommandHandler() {
			@Override
			public final void handle(JSONObject jsonBody, AdViewController viewController) {
				try {
					String number = jsonBody.getString("number");
					if(TextUtils.isEmpty(number)) throw new Exception("There is no number to call.");
					
					StringBuilder u = new StringBuilder("tel:");
					u.append(number);
					if (viewController instanceof MraidController) {
						((MraidController)viewController).makeCall(u.toString());
					}
				} catch (Exception e) {
					viewController.reportError(e.getMessage(), "makeCall");
				}
			}
		});

		// send SMS
		HANDLERS.put("sendSMS", new CommandHandler() {
			@Override
			public final void handle(JSONObject jsonBody, AdViewController viewController) {
				try {
					if (viewController instanceof MraidController) {
						((MraidController)viewController).sendSms(jsonBody);
					}
				} catch (Exception e) {
					viewController.reportError(e.getMessage(), "sendSMS");
				}
			}
		});
	}

	public static void execute2(String command, JSONObject jsonBody, AdViewController viewController) {
		if(viewController == null) {
			AdCommon.debug(TAG, "Cannot execute command. `viewController` doesn't exists.");
			return;
		}

		CommandHandler executeCommand = HANDLERS.get(command);
		if (executeCommand == null) {
			execute(command, jsonBody, viewController);
		} else {
			executeCommand.handle(jsonBody, viewController);
			viewController.onCommandExecuted(command);
		}

	}
}
