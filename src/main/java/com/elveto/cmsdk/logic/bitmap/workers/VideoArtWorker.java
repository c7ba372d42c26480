/*
 * A square grid and list worker that differs only in requesting media art of type "film" instead
 * of "album".
 */
package com.elveto.cmsdk.logic.bitmap.workers;

import android.content.Context;

public class VideoArtWorker extends GridAndListViewWorker {

	public VideoArtWorker(Context context, int bitmapWidthHeight) {
		super(context, bitmapWidthHeight);
	}
	
	@Override
    protected String getType(){
		return "film"; 
	}

}
