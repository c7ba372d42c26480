/*
 * Builds the recent-interaction path with op=start and the given item id as encoded query
 * parameters, then reads the reply only as a plain BaseResponse.
 */
package net.belbetec.api.play365.recent;

import android.net.Uri;

import net.belbetec.api.play365.Play365BaseServerDA;
import net.belbetec.api.response.common.BaseResponse;

public class RecentRequest extends Play365BaseServerDA {

	public RecentRequest(String itemId) {
		super(Uri.parse("/ugc/user-interaction/recent/").buildUpon()
				.appendQueryParameter("op", "start")
				.appendQueryParameter("item", itemId)
				.toString());
	}

	@Override
	public BaseResponse performAction() {
		return getRequest(BaseResponse.class);
	}
}
