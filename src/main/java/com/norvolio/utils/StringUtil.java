/*
 * Builds one "key":value JSON fragment per call, without braces or commas. Numbers and booleans
 * are unquoted; strings and hex-encoded byte arrays are quoted; nothing is escaped. E.g. ("n", 5)
 * gives "n":5.
 */
package com.norvolio.utils;

public class StringUtil {
	public static String toJsonKeyValue(String key, boolean value)
	{
		return "\"" + key + "\":" + Boolean.toString(value);
	}

	public static String toJsonKeyValue(String key, long value)
	{
		return "\"" + key + "\":" + Long.toString(value);
	}

	public static String toJsonKeyValue(String key, int value)
	{
		return "\"" + key + "\":" + Integer.toString(value);
	}

	public static String toJsonKeyValue(String key, String value)
	{
		return "\"" + key + "\":\"" + value + "\"";
	}

	public static String toJsonKeyValue(String key, byte[] value)
	{
		return "\"" + key + "\":\"" + EncodeUtil.ToHexString(value) + "\"";
	}

	public static String toJsonKeyValue(String key, double value)
	{
		return "\"" + key + "\":" + Double.toString(value);
	}
}
