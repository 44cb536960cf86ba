/*
 * Wraps android.util.Log so that debug, error and info write under one tag, and only while
 * Config.isDebug() is true; getLogger hands every caller the same shared instance.
 */
package cn.com.ralratra.logger;

import android.util.Log;

import cn.com.ralratra.store.Config;

public class Logger {
	private static Logger _instance = null;
	private String mTagName;
	/**
	 * Only the first call builds the shared instance, so its tagName becomes the tag for every
	 * caller and later tagName arguments are ignored.
	 */
	public synchronized static Logger getLogger(String tagName) {
		if(_instance == null) {
			_instance = new Logger(tagName);
		}
		return _instance;
	}
	public Logger(String tagName) {
		this.mTagName = tagName;
	}
	public void debug(String text) {
		if(this.isEnable()) {
			Log.d(this.mTagName, text);
		}
	}

	public void error(String text) {
		if(this.isEnable()) {
			Log.e(this.mTagName, text);
		}
	}

	public void info(String text) {
		if(this.isEnable()) {
			Log.i(this.mTagName, text);
		}
	}

	private boolean isEnable() {
		return Config.isDebug();
	}
}
