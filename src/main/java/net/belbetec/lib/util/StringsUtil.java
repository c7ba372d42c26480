/*
 * Small string helpers. They parse a bracketed comma list, shorten counts with metric suffixes,
 * cut a date string at a separator and swap dashes for slashes, and rewrite or append URI query
 * parameters.
 */
package net.belbetec.lib.util;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.belbetec.logger.Logger;

public class StringsUtil {

	private static final String TAG = StringsUtil.class.getSimpleName();

	/**
	 * "[a, b]" gives ["a", "b"]. Every space is removed, not only those after commas. Empty text
	 * yields a single empty element. The list comes from Arrays.asList, so its size is fixed.
	 */
	public static List<String> stringToArray(String text) {
		if (text == null) {
			return Collections.emptyList();
		}

		String result = text.replace("[", "");
		result = result.replace("]", "");
		result = result.replace(" ", "");
		result = result.trim();
		Logger.debug(TAG, "stringToArray -> result: " + result);

		return Arrays.asList(result.split(","));
	}

	public static String countWithSuffix(Long count) {
		if (count == null) {
			return "0";
		}

		if (count < 1000) {
			return "" + count;
		}
		// exp is floor(log base 1000 of count), and the quotient is truncated rather than rounded.
		// For example, 1500 gives exp 1 and "1k", while 2500000 gives exp 2 and "2M".
		int exp = (int) (Math.log(count) / Math.log(1000));
		return String.format(Locale.ROOT, "%d%c", (int) (count / Math.pow(1000, exp)), "kMGTPE".charAt(exp - 1));
	}


	public static String formatReceivedData(String text, String sign) {
		if (text == null || text.isEmpty()) {
			return "";
		}
		if (text.contains(sign)) {
			// split treats sign as a regular expression. For example, "a-b-cTd" with sign "T"
			// keeps "a-b-c" and returns "a/b/c".
			String realDate = text.split(sign)[0];
			return replaceSign(realDate, "-", "/");
		} else {
			return replaceSign(text, "-", "/");
		}
	}

	private static String replaceSign(String text, String oldSign, String newSign) {
		return text.replace(oldSign, newSign);
	}


	/**
	 * Rebuilds the query with each name once, in its original order. getQueryParameter returns
	 * only the first value, so repeated parameters collapse to one. A key that is not already
	 * present is not added.
	 */
	public static String replaceUriParameter(Uri uri, String key, String newValue) {
		Logger.debug(TAG, "replaceUriParameter -> replace parameter: " + key + ", value: " + newValue);
		Set<String> params = uri.getQueryParameterNames();
		Uri.Builder newUri = uri.buildUpon().clearQuery();
		for (String param : params) {
			newUri.appendQueryParameter(param, param.equals(key) ? newValue : uri.getQueryParameter(param));
		}
		return newUri.build().toString();
	}

	/**
	 * Appends without checking for an existing key, so the result can hold the same key twice.
	 */
	public static String addUriParameter(Uri uri, String key, String newValue) {
		Logger.debug(TAG, "addUriParameter -> add parameter: " + key + ", value: " + newValue);
		Uri.Builder newUri = uri.buildUpon();
		newUri.appendQueryParameter(key, newValue);
		return newUri.build().toString();
	}

}
