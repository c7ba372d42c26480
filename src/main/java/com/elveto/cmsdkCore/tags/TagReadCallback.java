package com.elveto.cmsdkCore.tags;

/**
 * Result of a tag read, called on the main thread.
 */
public interface TagReadCallback {

    /**
     * Check the holder's type with instanceof to know which read answered.
     */
    void onTagsReadSuccess(BaseReadHolder baseReadHolder);

    void onTagsReadFailure();
}
