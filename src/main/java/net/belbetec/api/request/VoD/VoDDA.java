/*
 * Builds a GET for a video-on-demand listing and parses a VoDMainResponse. The VoDListType picks a
 * URL template. The iTypes value fills the first slot and an optional term fills the second; both
 * are handed out by getParameters in that order.
 */
package net.belbetec.api.request.VoD;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.request.Common.iTypes;
import net.belbetec.api.response.VoD.VoDMainResponse;

public class VoDDA extends BaseServerDA {

    /**
     * Indexed by VoDListType ordinal, so entries must stay in enum order. Only Genres and Search
     * use the positional %2$s slot. For example, Search with the term "cat" expects the type
     * string first, then "cat".
     */
    private static final String[] ACTIONS_DEFAULT_RES_KEYS = {
            "/filter/%s/?sort=-views&limit=24",
            "/filter/%s/?sort=-views&limit=24&cat=promoted",
            "/filter/%s/?sort=-views&limit=24&cat=popular",
            "/filter/%1$s/?filters=genre:%2$s",
            "/filter/%1$s/?filters=title__icontains:%2$s&sort=-views&limit=24"
    };

    private String mTerm;
    private iTypes mType;

    public VoDDA(iTypes type, VoDListType listType) {
        super(ACTIONS_DEFAULT_RES_KEYS[listType.ordinal()]);
        mType = type;
        mTerm = null;
    }

    public VoDDA(iTypes type, VoDListType listType, String term) {
        this(type, listType);
        mTerm = term;
    }

    public VoDDA(String actionUrl) {
        super(actionUrl);
        mTerm = null;
    }

    /**
     * The string constructors leave mType null, so getParameters puts null in the first slot and
     * only the term in the second.
     */
    public VoDDA(String actionUrl, String term) {
        super(actionUrl);
        mTerm = term;
    }

    @Override
    public VoDMainResponse performAction() {
        if(mType != null)
            return getRequest(VoDMainResponse.class);
        else
            return getRequest(VoDMainResponse.class);
    }

    @Override
    public Object[] getParameters() {
        if(mType != null) {
            return new Object[]{mType.toString(), mTerm};
        }

        return new Object[]{null, mTerm};
    }

    public enum VoDListType {General, Promoted, Popular, Genres, Search}
}
