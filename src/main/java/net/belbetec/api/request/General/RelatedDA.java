/*
 * Requests the items related to an id from /related/%s/, with the id as the only parameter, and
 * reads the reply as a RelatedResponse. The class is marked deprecated.
 */
package net.belbetec.api.request.General;

import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.response.General.RelatedResponse;

@Deprecated
public class RelatedDA extends BaseServerDA {
    private String id;

    public RelatedDA(String id){
        super("/related/%s/");
        this.id = id;
    }

    @Override
    public RelatedResponse performAction() {
        return getRequest(RelatedResponse.class);
    }

    @Override
    public Object[] getParameters(){
        return new Object[]{id};
    }
}
