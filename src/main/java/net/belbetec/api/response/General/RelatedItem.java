/*
 * Deprecated Item subclass whose itype accessors only forward to Item's type getter and setter.
 */
package net.belbetec.api.response.General;

import net.belbetec.api.response.common.Item;

@Deprecated
public class RelatedItem extends Item {

    @Deprecated
    public String getItype() {
        return getType();
    }

    @Deprecated
    public void setItype(String itype) {
        setType(itype);
    }
}
