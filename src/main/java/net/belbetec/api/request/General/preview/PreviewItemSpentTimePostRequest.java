/*
 * Posts the time spent on one preview item to the daily preview path inherited from
 * PreviewRequest.
 */
package net.belbetec.api.request.General.preview;

import java.util.ArrayList;

import net.belbetec.api.legacy.BasicNameValuePair;
import net.belbetec.api.legacy.NameValuePair;
import net.belbetec.api.response.common.BaseResponse;

public class PreviewItemSpentTimePostRequest extends PreviewRequest {
    private String itemId;
    private long spendTime;

    public PreviewItemSpentTimePostRequest(String itemId, long spendTime) {
        this.itemId = itemId;
        this.spendTime = spendTime;
    }

    @Override
    public BaseResponse performAction() {
        ArrayList<NameValuePair> postData = new ArrayList<>();
        // The item id is the form field name and the time is its decimal value; for example,
        // spendTime 1500 is sent as "1500".
        postData.add(new BasicNameValuePair(itemId, String.valueOf(spendTime)));
        return postRequest(BaseResponse.class, postData);
    }
}
