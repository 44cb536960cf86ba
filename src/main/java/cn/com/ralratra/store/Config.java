/*
 * Holds process-wide settings, computed file locations and a per-member key/value store. init must
 * be called before the rest, because it sets the context that the preference and content-resolver
 * calls use, and it loads the saved member id into currentMemberId. That id then scopes
 * everything: storage directories are built under it, User reads and writes account rows whose
 * ower_id matches it, and User's preferences file is named after it. Client offers one shared
 * preferences file plus key names, and the User getters return the given default when no row
 * matches.
 */
package cn.com.ralratra.store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.com.ralratra.util.AndroidUtil;
import cn.com.ralratra.util.FileUtil;

import java.io.File;

public class Config {
	private static final String TAG = "Config";
	/**
	 * Holds the platform's multi-process preferences mode value. MODE uses it from API level 9 and
	 * MODE_PRIVATE below that.
	 */
	private static final int MODE_MULTI_PROCESS = 4;
	private static Context sContext;
	private static String mobileNum;
	private static final int MODE = (Build.VERSION.SDK_INT >= 9) ? MODE_MULTI_PROCESS
			: Context.MODE_PRIVATE;
	/**
	 * Relative to the external public storage directory, so DIR_PHOTO_CACHE below becomes
	 * JalteTo/JalteTo/Cache/img.
	 */
	public static String DIR_PUBLIC_ROOT = "JalteTo/JalteTo";
	/** 图片缓存 */
	public static String DIR_PHOTO_CACHE = DIR_PUBLIC_ROOT + "/Cache/img";
	/** 用户ID占位符 */
	private static String FORMAT_USRE_ID = "%1$s";
	/**
	 * Both start with the platform separator, /Crash on Android, so getPublicDir can append them
	 * straight after the member id.
	 */
	public static String DIR_CRASH = File.separator + "Crash";
	public static String DIR_LOG = File.separator + "Log";

	public static enum PublishType {
		kPublishTypeDebug, kPublishTypeUAT, kPublishTypeRelease,
	}

	public static void init(Context context) {
		// Stored as the application context so the static field does not keep a shorter-lived
		// component alive.
		sContext = context.getApplicationContext();
		// A .nomedia file keeps the media scanner out of the public root and its subfolders.
		if (AndroidUtil.isSdcardReady()) {
			FileUtil.createNewFileAndParentDir(new File(Environment
					.getExternalStoragePublicDirectory(DIR_PUBLIC_ROOT),
					".nomedia"));
		}
		// With no stored row, the default "0" leaves currentMemberId at its initial "0".
		setMemberId(User.getString(User.MEMBER_ID, "0"));
	}

	/**
	 * Serves as the owner key for every User row and as the name of the per-member preferences
	 * file, with "0" meaning no member. It becomes null only if setMemberId receives null.
	 */
	private static String currentMemberId = "0";

	/**
	 * currentMemberId takes userId unless userId is "0" (no member).
	 */
	public static void setMemberId(String userId) {
		// For example, from "0", passing "42" stores "42", and passing "0" afterwards keeps "42",
		// so this method never resets the id to "0".
		if (!"0".equals(userId) && !currentMemberId.equals(userId))
			currentMemberId = userId;
	}

	public static String getMemberId() {
		return currentMemberId;
	}

	/**
	 * 获取根据当前用户ID分配的文件夹
	 * 
	 * @param type
	 *            文件夹名称，包含用户ID占位符时按当前用户ID格式化
	 * @return 当前用户ID不为空时返回该用户对应的路径，否则返回根目录下的路径
	 */
	public static File getPublicDir(String type) {
		// Path rules, with member id "42" as an example. The type "/Log" gives
		// public/JalteTo/JalteTo/42/Log. A type "a/%1$s" gives externalRoot/a/42. Any other
		// type "x" gives public/JalteTo/JalteTo/42/x. With a null id, every type except the
		// crash and log dirs falls back to "Log".
		if (DIR_PUBLIC_ROOT.equals(type))
			return Environment
					.getExternalStoragePublicDirectory(DIR_PUBLIC_ROOT);
		if (currentMemberId != null) {
			if (DIR_CRASH.equals(type) || DIR_LOG.equals(type)) {
				return new File(
						Environment
								.getExternalStoragePublicDirectory(DIR_PUBLIC_ROOT),
						currentMemberId + type);
			} else if (!TextUtils.isEmpty(type) && type.contains(FORMAT_USRE_ID)) {
				return new File(Environment.getExternalStorageDirectory(),
						String.format(type, currentMemberId));
			} else {
				return new File(
						Environment
								.getExternalStoragePublicDirectory(DIR_PUBLIC_ROOT),
						currentMemberId + File.separator + type);
			}
		}
		if (DIR_CRASH.equals(type) || DIR_LOG.equals(type)) {
			return new File(
					Environment.getExternalStoragePublicDirectory(DIR_PUBLIC_ROOT),
					type);
		} else {
			return new File(
					Environment.getExternalStoragePublicDirectory(DIR_PUBLIC_ROOT),
					"Log");
		}
	}

	/** 判断是否在debug调试模式 **/
	public static boolean isDebug() {
		// Reads FLAG_DEBUGGABLE from this package's info. Any failure, including a call before
		// init, gives false.
		try {
			PackageInfo packageInfo = sContext.getPackageManager()
					.getPackageInfo(sContext.getPackageName(),
							PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				ApplicationInfo info = packageInfo.applicationInfo;
				if ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
					return true;
				} else {
					return false;
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static PublishType getPublishType() {
		// Always release, whatever the build's debuggable flag says, and isDebug is checked
		// separately.
		return PublishType.kPublishTypeRelease;
	}

   /**
    * Key names and access to the one preferences file shared by all members, unlike User's
    * per-member file.
    */
   public static class Client {
		public static final String CURRENT_USER_ID = "CURRENT_USER_ID";
		private static final String CONFIG_FILE_NAME = "jalteto_sp";
		/**用户token*/
		public static final String TOKEN = "TOKEN";
		/**是否已经显示了新手指引*/
		public static final String IS_SHOWED_NEW_GUIDE = "IS_SHOWED_NEW_GUIDE";
		
		
		public static SharedPreferences getPreferences(){
			return sContext.getApplicationContext().getSharedPreferences(CONFIG_FILE_NAME, MODE);
		}
		/**
		 * 清除当前登录用户的PASSWORD配置
		 */
		public static void clearCurrentUserConfig(String memberId) {
			// User.remove also removes the key from the current member's preferences file, which
			// need not be memberId's.
			User.remove(User.PASSWORD, memberId);
		}
	}
   
   /**
    * Key/value access through the account content provider. Each row holds key, value and ower_id,
    * and every value is stored as a string.
    */
   public static final class User{
	   /**当前登录用户id*/
		public static final String MEMBER_ID = "member_id";
		/**密码*/
		public static final String PASSWORD = "PASSWORD";
		/**是否可显示缓存数据*/
		public static final String USER_CAN_LOGIN_FOR_CACHE = "USER_CAN_LOGIN_FOR_CACHE";
		
		/** 
		 * 是否可显示缓存数据
		 * @return 已保存用户ID和密码且允许缓存登录时返回true
		 */
		public static boolean isCanLoginForCache(){
			// MEMBER_ID is read by key alone, while the other two keys are read for the current
			// owner.
			String userName = User.getString(User.MEMBER_ID,null);
			String password = User.getString(User.PASSWORD,null);
			boolean canLoginForCache = User.getBoolean(User.USER_CAN_LOGIN_FOR_CACHE, false);
			
			// The flag is true only when its row holds "1", and a missing row gives false.
			return (userName != null && password != null && canLoginForCache);
		}
		
		private static ContentResolver getResolver(){
			Context applicationcontext = sContext.getApplicationContext();
			return applicationcontext.getContentResolver();
		}
		
		private static SharedPreferences getPreferences(){
			// Returns null for a null or empty id, so remove and clear then skip the preferences
			// step.
			if (currentMemberId !=null && !currentMemberId.equals("") ) {
				return sContext.getApplicationContext().getSharedPreferences(currentMemberId, MODE);
			}
			return null;
		}
		
		public static void putBoolean(String key, boolean value){
			if (getResolver() != null) {
				ContentValues cv = new ContentValues();
				cv.put("key", key);
				// Booleans are stored as "1" or "0", and getBoolean treats anything but "1" as
				// false.
				cv.put("value", value ? "1" : "0");
				cv.put("ower_id", Config.getMemberId());
				// Updates first and inserts only when no row changed, so each key keeps one row
				// per owner as long as writes go through these methods.
				int ret = getResolver().update(JalteToContract.ACCOUNT_URI, cv, "key=? and ower_id"
						+ "=" + currentMemberId, new String[] { key });
				if (ret == 0) {
					getResolver().insert(JalteToContract.ACCOUNT_URI,cv);
				}
			}
		}
		
		/**
		 * Requires init, and the first matching row decides the result.
		 */
		public static boolean getBoolean(String key, boolean defValue){
			Cursor c = null;
			boolean result = defValue;
			try {
				c = getResolver().query(
						JalteToContract.ACCOUNT_URI,
						new String[] { "value" },
						"key=? and ower_id"
								+ "=" + currentMemberId, new String[] { key }, null);
				if (null != c && c.moveToFirst()) {
					result = "1".equals(c.getString(c
							.getColumnIndex("value")));
				}
			} finally {
				if (null != c) {
					c.close();
				}
			}
			return result;
		}
		
		/**
		 * A MEMBER_ID value of -1 is never written.
		 */
		public static void putInt(String key, int value){
			if (getResolver() != null
					&& !(key.equals(MEMBER_ID) && value == -1)) {
				ContentValues cv = new ContentValues();
				cv.put("key", key);
				cv.put("value", String.valueOf(value));
				cv.put("ower_id", Config.currentMemberId);
				int ret = getResolver().update(
						JalteToContract.ACCOUNT_URI,
						cv,
						"key=? and "
								+ "ower_id" + "="
								+ currentMemberId, new String[] { key });
				if (ret == 0) {
					getResolver().insert(JalteToContract.ACCOUNT_URI, cv);
				}
			}
		}
		
		public static int getInt(String key, int defValue){
			Cursor c = null;
			int result = defValue;
			try {
				c = getResolver().query(
						JalteToContract.ACCOUNT_URI,
						new String[] { "value" },
						"key=? and ower_id"
								+ "=" + currentMemberId, new String[] { key }, null);
				if (null != c && c.moveToFirst()) {
					try {
						// A null or non-numeric stored value, such as "abc", throws
						// NumberFormatException here and leaves defValue.
						result = Integer
								.valueOf(c.getString(c
										.getColumnIndex("value")));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			} finally {
				if (null != c) {
					c.close();
				}
			}

			return result;
		}
		
		public static void putString(String key, String value){
			if (getResolver() != null) {
				ContentValues cv = new ContentValues();
				cv.put("key", key);
				// A null value is stored as SQL NULL, which getString then returns in place of the
				// default.
				cv.put("value", value);
				cv.put("ower_id", currentMemberId);
				int ret = getResolver().update(JalteToContract.ACCOUNT_URI,
						cv, "key=? and ower_id"
						+ "="+ currentMemberId, new String[] { key });
				if (ret == 0) {
					getResolver().insert(JalteToContract.ACCOUNT_URI, cv);
				}
			}
		}
		
		public static String getString(String key, String defValue){
			Log.d(TAG,"before currentMemberId"+currentMemberId);
			Cursor c = null;
			String result = defValue;
			try {
				// MEMBER_ID is matched by key only, across all owners, which lets init read it
				// while currentMemberId is still "0". The first returned row wins.
				if (key.equals(MEMBER_ID)) {
					c = getResolver().query(
							JalteToContract.ACCOUNT_URI,
							new String[] { "value" },
							"key=?",
							new String[] { key }, null);
					if (null != c && c.moveToFirst()) {
						result = c.getString(c
								.getColumnIndex("value"));
					}
				} else {
					c = getResolver().query(
							JalteToContract.ACCOUNT_URI,
							new String[] { "value" },
							"key=? and "
									+ "ower_id" + " = "
									+ currentMemberId, new String[] { key }, null);
					if (c != null && c.moveToFirst()) {
						result = c
								.getString(c
										.getColumnIndex("value"));
					}
				}
			} finally {
				if (null != c) {
					c.close();
				}
			}
			Log.d(TAG,"after currentMemberId"+currentMemberId);
			return result;
		}
		
		/**
		 * Returns the number of deleted rows. The preferences step uses the current member's file,
		 * while the delete targets userId's rows, and a null userId is bound as the text "null".
		 */
		public static int remove(String key,String userId){
			SharedPreferences sp = getPreferences();
			if (sp != null) {
				sp.edit().remove(key).commit();
			}
			// 用户ID作为参数绑定，避免拼接进SQL
			return getResolver()
					.delete(JalteToContract.ACCOUNT_URI,
							"key=? and ower_id=?",
							new String[] { key, String.valueOf(userId) });
		}

		public static int clear(String userId) {
			SharedPreferences sp = getPreferences();
			if (sp != null) {
				sp.edit().clear().commit();
			}
			// A null selection deletes every account row for all owners, not only userId's, while
			// the preferences clear covers only the current member's file.
			return getResolver().delete(JalteToContract.ACCOUNT_URI, null,
					null);
		}
	}
}
