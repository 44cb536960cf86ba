/*
 * Runs the account requests that JalteToService hands over as Intents: token, login, registration,
 * password reset, verification code, base info, version, logout and exit. Each handler builds a
 * JSON body from the intent's extras and posts it through HttpUtil; only the token request is sent
 * as plain JSON, and the rest go through postJsonByZlib. When the callback runs, the outcome is
 * written onto the same intent as RES_CODE, RES_MSG and sometimes RES_BODY, and the intent is
 * broadcast back. "000" means success, "-1000" means the request failed before any server result,
 * and other codes are passed on unchanged from ResultCode. The token stored by getToken is read
 * from Account and sent as Access_Token in every later request. Login and registration also write
 * the member into the user content provider and Account.
 */
package cn.com.ralratra.logic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;

import cn.com.ralratra.Account;
import cn.com.ralratra.entity.BaseEntity;
import cn.com.ralratra.entity.TokenEntity;
import cn.com.ralratra.network.HttpCallBack;
import cn.com.ralratra.network.HttpUtil;
import cn.com.ralratra.service.JalteToService;
import cn.com.ralratra.store.Config;
import cn.com.ralratra.store.JalteToContract;
import cn.com.ralratra.util.AndroidUtil;
import cn.com.ralratra.util.DES;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLogic extends BaseLogic {
	/**
	 * 获取token
	 */
	public final static String ACTION_GET_TOKEN = "AccountLogic.ACTION_GET_TOKEN";
	/**
	 * 获取版本信息
	 */
	public final static String ACTION_GET_VERSION = "AccountLogic.ACTION_GET_VERSION";
	/**
	 * 登录
	 */
	public final static String ACTION_LOGIN = "AccountLogic.ACTION_LOGIN";
	/**
	 * 注册
	 */
	public final static String ACTION_REGISTRATION = "AccountLogic.ACTION_REGISTRATION";
	/**
	 * 忘记密码
	 */
	public final static String ACTION_FORGET_PASSWORD = "AccountLogic.ACTION_FORGET_PASSWORD";
	/**
	 * 发送验证码
	 */
	public final static String ACTION_GET_CODE = "AccountLogic.ACTION_GET_CODE";

	/**
	 * 更新用户基本信息
	 */
	public final static String ACTION_UPDATE_BASE_INFO = "AccountLogic.ACTION_UPDATE_BASE_INFO";
	/**
	 * 缓存登陆
	 */
	public final static String ACTION_LOGIN_FOR_CACHE = "AccountLogic.ACTION_LOGIN_FOR_CACHE";
	/**
	 * 取消登录
	 */
	public final static String ACTION_CANCEL_LOGIN = "AccountLogic.ACTION_CANCEL_LOGIN";
	/**
	 * 退出登录
	 */
	public final static String ACTION_LOGIN_OUT = "AccountLogic.ACTION_LOGIN_OUT";
	/**
	 * 退出应用
	 */
	public final static String ACTION_EXIT = "AccountLogic.ACTION_EXIT";
	public final static String EXTRA_TAG = "AccountLogic.EXTRA_TAG";
	/**
	 * 存储请求结果code
	 */
	public final static String RES_CODE = "AccountLogic.RES_CODE";
	/**
	 * 存储请求结果info
	 */
	public final static String RES_MSG = "AccountLogic.RES_MSG";
	/**
	 * 存储结果body
	 */
	public final static String RES_BODY = "AccountLogic.RES_BODY";
	private final String TAG = "AccountLogic";
	/**
	 * The service that owns this logic; it supplies the context, the content resolver and the
	 * broadcast that carries every reply.
	 */
	private final JalteToService mService;

	/**
	 * The list passed to registerAction must contain an action for that action to be sent here. A
	 * new action therefore needs an entry both here and in onHandleAction.
	 */
	public AccountLogic(JalteToService service) {
		super(service);
		this.mService = service;
		List<String> actions = new ArrayList<>();
		actions.add(ACTION_GET_TOKEN);
		actions.add(ACTION_GET_VERSION);
		actions.add(ACTION_LOGIN);
		actions.add(ACTION_FORGET_PASSWORD);
		actions.add(ACTION_REGISTRATION);
		actions.add(ACTION_GET_CODE);
		actions.add(ACTION_UPDATE_BASE_INFO);
		actions.add(ACTION_LOGIN_OUT);
		actions.add(ACTION_EXIT);
		this.mService.registerAction(this, actions);
	}

	@Override
	public void onHandleAction(Intent intent) {
		if (intent != null) {
			String Action = intent.getAction();
			if (Action.equals(ACTION_GET_TOKEN)) {
				getToken(intent);
			} else if (Action.equals(ACTION_LOGIN)) {
				login(intent);
			} else if (Action.equals(ACTION_REGISTRATION)) {
				register(intent);
			} else if (Action.equals(ACTION_FORGET_PASSWORD)) {
				forgetPassword(intent);
			} else if (Action.equals(ACTION_GET_CODE)) {
				getCode(intent);
			} else if (Action.equals(ACTION_UPDATE_BASE_INFO)) {
				updateBaseInfo(intent);
			} else if (Action.equals(ACTION_GET_VERSION)) {
				getVersion(intent);
			} else if (Action.equals(ACTION_LOGIN_OUT)) {
				loginOut(intent);
			} else if (Action.equals(ACTION_EXIT)) {
				// Answered on the single worker, so it comes after the requests sent before it.
				intent.putExtra(RES_CODE, "000");
				mService.sendBroadcast(intent);
			}
		}
	}

	/**
	 * 退出登录: the next start no longer logs in with the kept password.
	 */
	private void loginOut(Intent intent) {
		// Logout makes no network call. It turns off cached login, clears the stored config for
		// the current member id from Config, and replies "000" at once.
		Config.User.putBoolean(Config.User.USER_CAN_LOGIN_FOR_CACHE, false);
		Config.Client.clearCurrentUserConfig(Config.getMemberId());
		intent.putExtra(RES_CODE, "000");
		mService.sendBroadcast(intent);
	}

	/**
	 * 获取token
	 */
	private void getToken(final Intent intent) {
		try {
			// The token request needs no Access_Token, because it is the call that obtains one, so
			// it is the only request here sent without zlib.
			JSONObject jsonObject = new JSONObject();
			// 明文
			String clientId = "i-mybest|"
					+ AndroidUtil.getDeviceId(mService.getApplicationContext());
			// 密文
			String miw = DES.encode(clientId);
			jsonObject.put("ClientId", miw);
			HttpUtil.getInstance().postJson("appBaseToken/getToken", jsonObject,
					new HttpCallBack() {
						@Override
						public void onSuccess(String json) {
							super.onSuccess(json);
							BaseEntity<TokenEntity> entity = new BaseEntity<>().json2Entity(
									json, new TypeToken<BaseEntity<TokenEntity>>() {
									}.getType());
							// The token is stored only when the code is "000" and the token is
							// non-null. The code and message are forwarded to the receiver in
							// every case.
							if (entity.getResultCode().equals("000")) {
								String token = entity.getResultObject()
										.getAccess_Token();
								if (token != null) {
									Account.setsToken(token);
								}
							}
							intent.putExtra(RES_CODE, entity.getResultCode());
							intent.putExtra(RES_MSG, entity.getResultMsg());
							mService.sendBroadcast(intent);
						}

						@Override
						public void onEnd() {
							super.onEnd();
						}

						@Override
						public void onError(String desc) {
							super.onError(desc);
							intent.putExtra(RES_MSG, desc);
							// "-1000" is the local code for a failed request and sits apart from
							// the server's ResultCode values. RES_MSG carries the HttpCallBack
							// description.
							intent.putExtra(RES_CODE, "-1000");
							mService.sendBroadcast(intent);
						}
					});
		} catch (JSONException e) {
			// If the request body cannot be built, no request is sent and no broadcast is made.
			e.printStackTrace();
		}

	}

	/**
	 * 注册
	 */
	private void register(final Intent intent) {
		try {
			JSONObject jsonObject = new JSONObject();
			// The token that getToken stored in Account is read now, at send time.
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("Mobile", intent.getStringExtra("Mobile"));
			jsonObject.put("Password",
					DES.encode(intent.getStringExtra("Password")));
			jsonObject.put("CheckCode", intent.getStringExtra("Code"));
			jsonObject.put("Device",
					AndroidUtil.getDeviceId(mService.getApplicationContext()));
			jsonObject.put("DeviceType", 2);
			HttpUtil.getInstance().postJsonByZlib("memberRegister/putRegister",
					jsonObject, new HttpCallBack() {
						@Override
						public void onError(String desc) {
							super.onError(desc);
							intent.putExtra(RES_MSG, desc);
							intent.putExtra(RES_CODE, "-1000");
							mService.sendBroadcast(intent);
						}

						@Override
						public void onSuccess(String json) {
							try {
								JSONObject jObject = new JSONObject(json);
								String resultCode = jObject
										.optString("ResultCode");
								// Only a "000" result carries a usable ResultObject. Any other
								// code is sent back with ResultMsg and nothing is stored.
								if (resultCode.equals("000")) {
									JSONObject resultObject = jObject
											.optJSONObject("ResultObject");
									// The provider row and Config's member id are written before
									// Account.storeAccount runs. The receiver is told of success
									// only after both have been stored.
									insertOrUpdateUser(resultObject);
									Account.storeAccount(resultObject,
											DES.encode(intent
													.getStringExtra("Password")));
									intent.putExtra(RES_CODE, resultCode);
									mService.sendBroadcast(intent);
								} else {
									String desc = jObject
											.optString("ResultMsg");
									intent.putExtra(RES_MSG, desc);
									intent.putExtra(RES_CODE, resultCode);
									mService.sendBroadcast(intent);
								}
							} catch (JSONException e) {
								// A reply that is not valid JSON is only printed, and this intent
								// is then never broadcast.
								e.printStackTrace();
							}
						}

						@Override
						public void onEnd() {
							super.onEnd();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取版本信息
	 */
	private void getVersion(final Intent intent) {
		try {
			JSONObject jsonObject = new JSONObject();
			// "2" for MobileType is sent as the request expects; nothing in this class interprets
			// it.
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("MobileType", 2);
			HttpUtil.getInstance().postJsonByZlib("appBaseVersion/getVersion",
					jsonObject, new HttpCallBack() {
						@Override
						public void onError(String desc) {
							super.onError(desc);
							intent.putExtra(RES_MSG, desc);
							intent.putExtra(RES_CODE, "-1000");
							mService.sendBroadcast(intent);
						}

						@Override
						public void onSuccess(String json) {
							try {
								JSONObject jObject = new JSONObject(json);
								String resultCode = jObject
										.optString("ResultCode");
								if (resultCode.equals("000")) {
									JSONObject resultObject = jObject
											.optJSONObject("ResultObject");
									intent.putExtra(RES_CODE, resultCode);
									// The version data is passed on as the ResultObject's JSON
									// text in RES_BODY, and the receiver must parse it itself.
									intent.putExtra(RES_BODY,
											resultObject.toString());
									mService.sendBroadcast(intent);
								} else {
									String desc = jObject
											.optString("ResultMsg");
									intent.putExtra(RES_MSG, desc);
									intent.putExtra(RES_CODE, resultCode);
									mService.sendBroadcast(intent);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onEnd() {
							super.onEnd();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 忘记密码
	 */
	private void forgetPassword(final Intent intent) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("Access_Token", Account.getsToken());
			// MemberAccountId falls back to 0 when the caller did not put it on the intent.
			jsonObject.put("MemberAccountId",
					intent.getIntExtra("MemberAccountId", 0));
			jsonObject.put("Mobile", intent.getStringExtra("Mobile"));
			jsonObject.put("Code", intent.getStringExtra("Code"));
			jsonObject.put("Password",
					DES.encode(intent.getStringExtra("Password")));
			HttpUtil.getInstance().postJsonByZlib(
					"memberResetPassword/putResetPassword", jsonObject,
					new HttpCallBack() {
						@Override
						public void onError(String desc) {
							// Unlike the other handlers, this error callback does not call
							// super.onError before replying.
							intent.putExtra(RES_MSG, desc);
							intent.putExtra(RES_CODE, "-1000");
							mService.sendBroadcast(intent);
						}

						@Override
						public void onSuccess(String json) {
							try {
								JSONObject jObject = new JSONObject(json);
								String resultCode = jObject
										.optString("ResultCode");
								// A successful reset stores nothing here and only reports "000".
								if (resultCode.equals("000")) {
									intent.putExtra(RES_CODE, resultCode);
									mService.sendBroadcast(intent);
								} else {
									String desc = jObject
											.optString("ResultMsg");
									intent.putExtra(RES_CODE, resultCode);
									intent.putExtra(RES_MSG, desc);
									mService.sendBroadcast(intent);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onEnd() {
							super.onEnd();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送验证码
	 */
	private void getCode(final Intent intent) {
		// The object is built outside the try block, but all puts and the post are inside it. A
		// JSONException from any of them ends the call without a reply.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Access_Token", Account.getsToken());
			// MobileType defaults to 0 when the extra is missing. The code is sent to the number
			// in the "Mobile" extra.
			jsonObject.put("MobileType",
					intent.getIntExtra("MobileType", 0));
			jsonObject.put("Mobile", intent.getStringExtra("Mobile"));
			HttpUtil.getInstance().postJsonByZlib(
					"memberSendCode/putSendCode", jsonObject,
					new HttpCallBack() {
						@Override
						public void onSuccess(String json) {
							try {
								JSONObject jObject = new JSONObject(json);
								String resultCode = jObject
										.optString("ResultCode");
								if (resultCode.equals("000")) {
									intent.putExtra(RES_CODE, resultCode);
									mService.sendBroadcast(intent);
								} else {
									String desc = jObject
											.optString("ResultMsg");
									intent.putExtra(RES_CODE, resultCode);
									intent.putExtra(RES_MSG, desc);
									mService.sendBroadcast(intent);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onEnd() {
							super.onEnd();
						}

						@Override
						public void onError(String desc) {
							intent.putExtra(RES_MSG, desc);
							intent.putExtra(RES_CODE, "-1000");
							mService.sendBroadcast(intent);
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新用户基本信息
	 */
	private void updateBaseInfo(final Intent intent) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Access_Token", Account.getsToken());
			// The account id comes from Account, the one stored by an earlier login or
			// registration, and not from the intent.
			jsonObject.put("MemberAccountID", Account.getMemberAccountId());
			jsonObject.put("Birthday", intent.getStringExtra("Birthday"));
			// When the caller leaves these extras out, Stature defaults to 160 and Sex to 1, and
			// those defaults are sent.
			jsonObject.put("Stature", intent.getIntExtra("Stature", 160));
			jsonObject.put("Sex", intent.getIntExtra("Sex", 1));
			HttpUtil.getInstance().postJsonByZlib(
					"memberBaseInfo/putBaseInfo", jsonObject,
					new HttpCallBack() {
						@Override
						public void onSuccess(String json) {
							super.onSuccess(json);
							try {
								JSONObject jObject = new JSONObject(json);
								String resultCode = jObject
										.optString("ResultCode");
								if (resultCode.equals("000")) {
									JSONObject resultObject = jObject
											.optJSONObject("ResultObject");
									// Both ids are read from the server's reply. optInt yields 0
									// when a key is absent.
									int memberAccountId = resultObject.optInt("MemberAccountId");
									int memberId = resultObject.optInt("MemberID");
									// This member id is written through Config.User under
									// "member_id", not through Config.setMemberId as in
									// insertOrUpdateUser.
									Config.User.putInt("member_id", memberId);
									ContentResolver resolver = mService
											.getContentResolver();
									ContentValues values = new ContentValues();
									values.put("member_id",
											memberId);
									values.put("member_account_id",
											memberAccountId);
									// The change is an update only, never an insert. If no row has
									// this member_account_id, nothing is written, yet the reply
									// still reports success.
									resolver.update(
											JalteToContract.USER_URI,
											values, "member_account_id=?",
											new String[]{String.valueOf(memberAccountId) });
									// The values object is emptied once the update has been
									// issued, since it is not used again.
									if (values != null) {
										values.clear();
									}
									intent.putExtra(RES_CODE, resultCode);
									mService.sendBroadcast(intent);
								} else {
									String desc = jObject
											.optString("ResultMsg");
									intent.putExtra(RES_MSG, desc);
									intent.putExtra(RES_CODE, resultCode);
									mService.sendBroadcast(intent);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onError(String desc) {
							super.onError(desc);
							intent.putExtra(RES_MSG, desc);
							intent.putExtra(RES_CODE, "-1000");
							mService.sendBroadcast(intent);
						}

						@Override
						public void onEnd() {
							super.onEnd();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录
	 */
	private void login(final Intent intent) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("Access_Token", Account.getsToken());
			jsonObject.put("Account", intent.getStringExtra("Account"));
			// Login takes the raw password from the "Password" extra and sends it DES-encoded. On
			// success it stores it in that encoded form.
			jsonObject.put("Password",
					DES.encode(intent.getStringExtra("Password")));
			jsonObject.put("Device",
					AndroidUtil.getDeviceId(mService.getApplicationContext()));
			jsonObject.put("DeviceType", 2);
			HttpUtil.getInstance().postJsonByZlib(
					"memberCheckLogin/putCheckLogin", jsonObject,
					new HttpCallBack() {
						@Override
						public void onError(String desc) {
							super.onError(desc);
							intent.putExtra(RES_MSG, desc);
							intent.putExtra(RES_CODE, "-1000");
							mService.sendBroadcast(intent);
						}

						@Override
						public void onSuccess(String json) {
							try {
								JSONObject jObject = new JSONObject(json);
								String resultCode = jObject
										.optString("ResultCode");
								if (resultCode.equals("000")) {
									JSONObject resultObject = jObject
											.optJSONObject("ResultObject");
									// Success follows the same order as registration: the provider
									// row and member id first, then Account, then the broadcast.
									insertOrUpdateUser(resultObject);
									Account.storeAccount(resultObject,
											DES.encode(intent
													.getStringExtra("Password")));
									intent.putExtra(RES_CODE, resultCode);
									mService.sendBroadcast(intent);
								} else {
									String desc = jObject
											.optString("ResultMsg");
									intent.putExtra(RES_MSG, desc);
									intent.putExtra(RES_CODE, resultCode);
									mService.sendBroadcast(intent);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onEnd() {
							super.onEnd();
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插入或更新user数据
	 */
	private void insertOrUpdateUser(JSONObject resultObject) {
		// Both ResultObject and its Member object must be present. If either is missing, nothing
		// is written to Config or the provider.
		JSONObject member = resultObject != null ? resultObject.optJSONObject("Member") : null;
		if (resultObject == null || member == null) {
			return;
		}
		int memberId = member.optInt("MemberID");
		int memberAccountId = member.optInt("MemberAccountID");
		// Config's member id is set before the row is written, so later calls such as loginOut act
		// on this member.
		Config.setMemberId(String.valueOf(memberId));
		ContentResolver resolver = mService.getContentResolver();
		ContentValues values = new ContentValues();
		// The plan fields come from the top level of ResultObject, and the member fields below
		// come from its Member object.
		values.put("latest_plan_id",
				resultObject.optInt("LatestPlanID"));
		values.put("latest_plan_name",
				resultObject.optString("LatestPlanName"));
		values.put("latest_plan_status",
				resultObject.optInt("LatestPlanStatus"));
		values.put("latest_plan_num", resultObject.optInt("LatestPlanNum"));
		values.put("latest_plan_type", resultObject.optInt("LatestPlanType"));
		values.put("member_id", memberId);
		values.put("member_account_id", memberAccountId);
		values.put("member_account_name",
				member.optString("MemberAccountName"));
		values.put("portrait", member.optString("Portrait"));
		values.put("name", member.optString("Name"));
		values.put("real_name", member.optString("RealName"));
		values.put("sex", member.optInt("Sex"));
		values.put("birthday", member.optString("BirthdayStr"));
		values.put("stature", member.optInt("Stature"));
		// optDouble gives NaN, not 0, when a weight is absent, so NaN can reach these columns.
		values.put("initial_weight", member.optDouble("InitialWeight"));
		values.put("weight", member.optDouble("Weight"));
		values.put("register_date",
				member.optString("RegisterDate"));
		values.put("is_fill_base_info",
				member.optInt("IsFillBaseInfo"));
		// SysUser is optional. When it is absent, its columns are left out of values, so an update
		// keeps the values the row already holds.
		JSONObject sysUser = resultObject.optJSONObject("SysUser");
		if (sysUser != null) {
			values.put("user_id", sysUser.optInt("UserID"));
			values.put("nick_name", sysUser.optString("NickName"));
			values.put("heading_url",
					sysUser.optString("HeadingUrl"));
			values.put("remark_name",
					sysUser.optString("RemarkName"));
			values.put("role_code", sysUser.optString("RoleCode"));
			values.put("role_type", sysUser.optInt("RoleType"));
		}
		// This acts as an upsert keyed on member_account_id: it tries an update first and inserts
		// only when no row changed. For example, the first login of account 42 updates 0 rows and
		// inserts, and a second login of 42 updates that row.
		if (resolver.update(JalteToContract.USER_URI,
				values, "member_account_id=?",
				new String[]{String.valueOf(memberAccountId) }) == 0)
			resolver.insert(JalteToContract.USER_URI, values);
		// Emptied after the write, as in updateBaseInfo, since the values object is no longer
		// needed.
		if (values != null) {
			values.clear();
		}
	}

}
