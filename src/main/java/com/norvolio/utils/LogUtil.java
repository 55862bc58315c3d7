/*
 * Wraps android.util.Log so each call checks a per-level flag first. The flags are compile-time
 * constants, all currently true, so every call goes straight to Log. Setting one false turns that
 * level's calls into no-ops, and the compiler can drop the guarded call.
 */
package com.norvolio.utils;

import android.util.Log;

public class LogUtil {

	public static void d(String tag,String msg) {
		if (DEBUG_ENABLE)
			Log.d(tag,msg);
	}
	
	public static void d(String tag,String msg,Throwable tr) {
		if (DEBUG_ENABLE)
			Log.d(tag,msg,tr);
	}
	
	public static void e(String tag,String msg) {
		if (ERROR_ENABLE)
			Log.e(tag,msg);
	}

	public static void e(String tag,String msg,Throwable tr) {
		if (ERROR_ENABLE)
			Log.e(tag,msg,tr);
	}

	public static void i(String tag,String msg) {
		if (INFO_ENABLE)
			Log.i(tag,msg);
	}
	
	public static void i(String tag,String msg,Throwable tr) {
		if (INFO_ENABLE)
			Log.i(tag,msg,tr);
	}
	
	public static void v(String tag,String msg) {
		if (VERBOSE_ENABLE)
			Log.v(tag, msg);
	}
	
	public static void v(String tag,String msg,Throwable tr) {
		if (VERBOSE_ENABLE)
			Log.v(tag, msg,tr);
	}
	
	public static void w(String tag,String msg) {
		if (WARN_ENABLE)
			Log.w(tag,msg);
	}
	
	/**
	 * Logs the throwable alone, with no message text.
	 */
	public static void w(String tag,Throwable tr) {
		if (WARN_ENABLE)
			Log.w(tag,tr);
	}

	public static void w(String tag,String msg,Throwable tr) {
		if (WARN_ENABLE)
			Log.w(tag,msg,tr);
	}
	
	/**
	 * static final, so each value is inlined into the if checks above at compile time.
	 */
	public static final boolean 	DEBUG_ENABLE							= true;
	public static final boolean	ERROR_ENABLE							= true;
	public static final boolean	INFO_ENABLE								= true;
	public static final boolean	VERBOSE_ENABLE							= true;
	public static final boolean	WARN_ENABLE								= true;
}
