package com.elveto.cmsdkCore.managers;

import android.widget.Toast;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.util.Logger;

/**
 * The ToastManager is used to display toast messages.
 *
 */
public class ToastManager extends BaseManager {

	private static final String TAG = "ToastManager";
	
	/**
	 * Static Instance for Singleton pattern
	 */
	private static volatile ToastManager mInstance;

    /**
     * The reference to the Toast Object
     */
	private Toast mToast;
	
	
    /**
     * Getter function to get the manager object
     * @return
     */
    public static ToastManager getInstance(){
    	if (mInstance == null){ // our instance is null
    		synchronized (ToastManager.class) {
	    		if (mInstance == null){ // Double check 'locking'
	    			mInstance = new ToastManager();
	    			// Runs inside the lock so no other thread sees the instance before its context
	    			// is set.
	    			mInstance.initialize();
				}
			}
    	}
    	return mInstance;
    }

    /**
     * Initializes the Manager
     */
    private void initialize(){
    	// The context is taken once; if GLOBALCONTEXT is still null here, later toasts receive a
    	// null context.
    	mContext = Configuration.GLOBALCONTEXT;
		Logger.log(TAG, "initialize");
    	
    }

    /**
     * Displays a standard Toast Message.
     * Duration is set to be Toast.LENGTH_LONG
     * @param plainTextMessage The message to display
     */
    public void displayToastMessage(final String plainTextMessage){
		// Cancelling the previous toast lets a new message replace it at once instead of waiting
		// in the queue.
		if (mToast != null){
			mToast.cancel();
		}

		mToast = Toast.makeText(mContext, plainTextMessage, Toast.LENGTH_LONG);
		mToast.show();
    }

    /**
     * Displays a standard Toast Message.
     * Duration is set to be Toast.LENGTH_SHORT
     * @param messageId The message id to display
     */
    public void displayShortToastMessage(final int messageId){
		if (mToast != null){
			mToast.cancel();
		}

		// The message id must be a valid string resource, or getString throws.
		mToast = Toast.makeText(mContext, mContext.getString(messageId), Toast.LENGTH_SHORT);
		mToast.show();
    }
}
