/*
 * Rewrites paginated links. paginationStep reads the count query parameter as the page size.
 * replaceUriParameter rounds a requested page value up to a multiple of that size and writes it
 * into the named query parameter. Both swap colons for a placeholder before Uri parsing, and the
 * rewrite swaps them back after rebuilding.
 */
package net.belbetec.api.play365.pagination;

import android.net.Uri;
import android.util.Log;

import java.util.Set;

public class PaginationUtil {
	/**
	 * Parallel arrays: entry i of unsafeSymbols becomes entry i of safeSymbols, and back again.
	 */
	private static String[] unsafeSymbols = {":"};
	private static String[] safeSymbols = {"safe_colon"};

    /**
	 * Creates new pagination link
	 */
	public static String replaceUriParameter(String uri, String key, int page) {
		int step = paginationStep(uri);
		// A count of 0 becomes -1. With -1 the rounding below gives page itself, since ceil(-page)
		// * -1 equals page.
		step = step == 0? -1 : step;
		// Example: page 25 and step 10 give ceil(2.5) * 10 = 30, while page 20 stays 20.
		int pageToLoad = (int)(Math.ceil((float)page / step) * step);

		Log.d("PaginationUtil", "replaceUriParameter -> pageToLoad: " + pageToLoad);

		// Links lacking either a count or a start substring are returned unchanged.
		if(uri.contains("count") && uri.contains("start")) {
			Uri newUri = Uri.parse(makeSafeLink(uri));
			final Set<String> keys = newUri.getQueryParameterNames();
			
			Uri.Builder builder = newUri.buildUpon().clearQuery();
			for (String k : keys) {
				// Each name appears once in keys and getQueryParameter gives its first value, so
				// repeated parameters come back a single time.
				String value = k.equals(key) ? String.valueOf(pageToLoad) : newUri.getQueryParameter(k);
					builder.appendQueryParameter(k, value);
			}
			uri = makeUnSafeLink(builder.build().toString());
		}
		return uri;
	}

    /**
	 * Count parameter stands for pagination step
	 */
	public static int paginationStep(String uri) {
		if (uri == null) {
			return -1;
		}
		int result;
		if(uri.contains("count")) {
			Uri newUri = Uri.parse(makeSafeLink(uri));
			String count =  newUri.getQueryParameter("count");
			try {
				// A missing count makes parseInt(null) throw, so that case also yields -1.
				result = Integer.parseInt(count);
			} catch (NumberFormatException ignored) {
				result = -1;
			}
		} else result = -1;
		return result;
	}
	
	private static String makeSafeLink(String uri) {
		for(int i = 0; i < unsafeSymbols.length; i++) {
			if(uri.contains(unsafeSymbols[i])) {
				uri = uri.replace(unsafeSymbols[i], safeSymbols[i]);
			}
		}
		return uri;
	}

	private static String makeUnSafeLink(String uri) {
		for (int i = 0; i < safeSymbols.length; i++) {
			if (uri.contains(safeSymbols[i])) {
				uri = uri.replace(safeSymbols[i], unsafeSymbols[i]);
			}
		}
		return uri;
	}
}
