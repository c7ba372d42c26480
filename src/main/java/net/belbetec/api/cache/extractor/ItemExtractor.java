/*
 * Pairs a type check with item extraction; get casts the response, so call it only after
 * canExtract returns true.
 */
package net.belbetec.api.cache.extractor;

import java.util.List;

import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.api.response.common.Item;

public interface ItemExtractor {
    List<Item> get(BaseResponse response);
    boolean canExtract(BaseResponse response);
}
