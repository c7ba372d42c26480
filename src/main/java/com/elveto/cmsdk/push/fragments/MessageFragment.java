/*
 * Displays a plain text rich push message. onCreateView finds the title and body text views in the
 * inflated layout, and onRefresh fills them from the message's name and subtitle. Unlike the media
 * fragments, nothing is loaded when the activity is created. The text appears only when onRefresh
 * runs, so it must be called after onCreateView.
 */
package com.elveto.cmsdk.push.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elveto.cmsdk.R;
import com.elveto.cmsdk.push.RichPushMessage;

/**
 * MessageFragment class
 */
public class MessageFragment extends BaseMessageFragment {

	private static final String TAG = MessageFragment.class.getSimpleName();

	// UI references.
	private TextView mMessageTitle;

	private TextView mMessageBody;


	/**
	 * Stores the message under "CONTENT_ITEM" in the arguments bundle.
	 */
	public static MessageFragment newInstance(RichPushMessage richPushMessage) {
		Bundle arguments = new Bundle();
		arguments.putParcelable("CONTENT_ITEM", richPushMessage);

		MessageFragment fragment = new MessageFragment();
		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(layoutInflater, container, savedInstanceState);
		mMessageTitle = (TextView) view.findViewById(R.id.message_title);
		mMessageBody = (TextView) view.findViewById(R.id.message_body);
		return view;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (contentItem == null){
			return;
		}
	}

	@Override
	protected int layoutToInflate() {
		return R.layout.v3_message_view;
	}


	@Override
	protected void onRefresh() {
		mMessageTitle.setText( contentItem.getName() );
		mMessageBody.setText( contentItem.getSubtitle());
	}

}
