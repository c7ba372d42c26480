/*
 * Picks the fragment that shows a rich push message by comparing its link type against five fixed
 * strings for image, audio, HTML, PDF and video content. Each match returns that fragment class's
 * newInstance for the message. Because each comparison starts from the literal, a null link type
 * raises no error and simply falls through.
 */
package com.elveto.cmsdk.push;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.elveto.cmsdk.push.fragments.AudioMessageFragment;
import com.elveto.cmsdk.push.fragments.HTMLMessageFragment;
import com.elveto.cmsdk.push.fragments.ImageMessageFragment;
import com.elveto.cmsdk.push.fragments.MessageFragment;
import com.elveto.cmsdk.push.fragments.PDFMessageFragment;
import com.elveto.cmsdk.push.fragments.VideoMessageFragment;

public class DefaultRichPushMessageFactory extends RichPushMessageFactory {
    @Override
    public Fragment getFragment(Context context, RichPushMessage message) {
        if ("ext_image".equals(message.getLinkType())) {
            return ImageMessageFragment.newInstance(message);
        } else if ("ext_audio".equals(message.getLinkType())) {
            return AudioMessageFragment.newInstance(message);
        } else if ("ext_html".equals(message.getLinkType())) {
            return HTMLMessageFragment.newInstance(message);
        } else if ("ext_pdf".equals(message.getLinkType())) {
            return PDFMessageFragment.newInstance(message);
        } else if ("ext_video".equals(message.getLinkType())) {
            return VideoMessageFragment.newInstance(message);
        }

        // Any other or missing link type gets the generic MessageFragment.
        return MessageFragment.newInstance(message);
    }
}
