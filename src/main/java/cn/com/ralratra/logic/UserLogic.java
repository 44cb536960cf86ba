/*
 * Registers a single user-info action with the service and, when the service delivers a matching
 * Intent, passes it to getInfo.
 */
package cn.com.ralratra.logic;

import android.content.Intent;

import cn.com.ralratra.service.JalteToService;

import java.util.ArrayList;
import java.util.List;

public class UserLogic extends BaseLogic {

	private final String TAG = "UserLogic";
	private final JalteToService mService;

	public static final String ACTION_GET_USER_INFO = "UserLogic.ACTION_USER_INFO";
	public static final String RES_DATA = "UserLogic.RES_DATA";

	public UserLogic(JalteToService service) {
		super(service);
		mService = service;
		List<String> actions = new ArrayList<String>();
		actions.add(ACTION_GET_USER_INFO);
		// After this call, the service forwards Intents carrying ACTION_GET_USER_INFO to
		// onHandleAction.
		mService.registerAction(this, actions);
	}

	@Override
	public void onHandleAction(Intent intent) {
		// Null Intents and other actions are ignored.
		if (intent != null) {
			if (intent.getAction().equals(ACTION_GET_USER_INFO)) {
				getInfo(intent);
			}
		}
	}

	// Reads the requested member id; no request is sent
	private void getInfo(final Intent intent) {
		intent.getStringExtra("memberId");
	}

}
