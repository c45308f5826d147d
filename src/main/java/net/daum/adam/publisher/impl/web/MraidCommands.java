package net.daum.adam.publisher.impl.web;

import android.os.Bundle;
import android.webkit.URLUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.daum.adam.publisher.impl.AdCommon;

import org.json.JSONException;
import org.json.JSONObject;

class MraidCommands {

	static final String TAG = MraidCommands.class.getSimpleName();

	public interface CommandHandler {
		void handle(JSONObject jsonBody, AdViewController viewController);
	}
	
	private static final Map<String, CommandHandler> HANDLERS;
	static {
		HANDLERS = new HashMap<String, CommandHandler>();

		// close
		HANDLERS.put("close", new CommandHandler() {
			@Override
			public final void handle(JSONObject jsonBody, AdViewController viewController) {
				viewController.close();
			}
		});

		// setResizeProperties
		HANDLERS.put("setResizeProperties", new CommandHandler() {
			@Override
			public final void handle(JSONObject jsonBody, AdViewController viewController) {
				viewController.setResizeProperties(jsonBody);
			}
		});

		// resize
		HANDLERS.put("resize", new CommandHandler() {
			@Override
			public final void handle(JSONObject jsonBody, AdViewController viewController) {
				viewController.setResizeProperties(jsonBody);
				viewController.resize();
			}
		});

		// expand
		HANDLERS.put("expand", new CommandHandler() {
			@Override
			public final void handle(JSONObject jsonBody, AdViewController viewController) {
				viewController.setExpandProperties(jsonBody);
				try {
					viewController.expand();
				} catch (JSONException e) {
				}
			}
		});

		// setOrientationProperties
		HANDLERS.put("setOrientationProperties", new CommandHandler() {
			@Override
			public final void handle(JSONObject jsonBody, AdViewController viewController) {
				AdCommon.debug(TAG, "[setOrientationProperties]");
				viewController.setOrientationProperties(jsonBody);
				viewController.setAllowOrientationChange(true);
			}
		});

		// setExpandProperties
		HANDLERS.put("setExpandProperties", new CommandHandler() {
			@Override
			public final void handle(JSONObject jsonBody, AdViewController viewController) {
				AdCommon.debug(TAG, "[setExpandProperties]");
				viewController.setExpandProperties(jsonBody);
				try {
					if (jsonBody.has("useCustomClose")) {
						viewController.setUseCustomClose(jsonBody.getBoolean("useCustomClose"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// useCustomClose
		HANDLERS.put("useCustomClose", new CommandHandler() {
			@Override
			public final void handle(JSONObject jsonBody, AdViewController viewController) {
				AdCommon.debug(TAG, "[usecustomclose]");
				try {
					viewController.setUseCustomClose(jsonBody.getBoolean("useCustomClose"));
				} catch (Exception e) {
					viewController.reportError(e.getMessage(), "useCustomClose");
				}
			}
		});

		// open
		HANDLERS.put("open", new CommandHandler() {
			@Override
			public final void handle(JSONObject jsonBody, AdViewController viewController) {
				try {
					viewController.openUrl(jsonBody.getString("url"));
				} catch (Exception e) {
					viewController.reportError(e.getMessage(), "open");
				}
			}
		});
		
		// playVideo
		HANDLERS.put("playVideo", new CommandHandler() {
			@Override
			public final void handle(JSONObject jsonBody, AdViewController viewController) {
				try {
					viewController.playVideo(jsonBody.getString("uri"));
				} catch (Exception e) {
					viewController.reportError(e.getMessage(), "playVideo");
				}
			}
		});

		// createCalendarEvent
		HANDLERS.put("createCalendarEvent", new CommandHandler() {
			@Override
			public final void handle(JSONObject jsonBody, AdViewController viewController) {
				try {
					viewController.createCalendarEvent(jsonBody);
				} catch (Exception e) {
					viewController.reportError(e.getMessage(), "createCalendarEvent");
				}
			}
		});

		// storePicture
		HANDLERS.put("storePicture", new CommandHandler() {
			@Override
			public final void handle(JSONObject jsonBody, AdViewController viewController) {
				try {
					Bundle bundle = new Bundle();
					Iterator<?> keys = jsonBody.keys();
					while (keys.hasNext()) {
						String key = (String) keys.next();
						bundle.putString(key, jsonBody.getString(key));
					}
					String uri = bundle.getString("uri");
					if (uri != null && URLUtil.isValidUrl(uri)) {
						viewController.storePicture(uri, bundle);
					} else {
						viewController.reportError("Invalid picture url", "storePicture");
					}
				} catch (JSONException e) {
					viewController.reportError(e.getMessage(), "storePicture");
				}
			}
		});
	}

	public static void execute(String command, JSONObject jsonBody, AdViewController viewController) {
		
		if(viewController == null) {
			AdCommon.debug(TAG, "Cannot execute command. `viewController` doesn't exists.");
			return;
		}

		CommandHandler executeCommand = HANDLERS.get(command);

		if (executeCommand == null) {
			viewController.reportError("Unsupported Command", command);
		} else {
			executeCommand.handle(jsonBody, viewController);
		}

		viewController.onCommandExecuted(command);
	}
}
