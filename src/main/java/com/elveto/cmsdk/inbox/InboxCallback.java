/*
 * Callback receiving inbox message clicks and adapter refreshes with whether more items remain.
 */
package com.elveto.cmsdk.inbox;

import com.elveto.cmsdk.dao.inbox.Message;

public interface InboxCallback {
	void onMessageClicked(Message message);
	void onAdapterRefreshed(boolean hasMoreItems);
}
