package com.elveto.cmsdkCore.tags;

import java.util.ArrayList;

/**
 * Names of the media tags registered for the app.
 */
public class MediaTagReadRegisteredTagsHolder extends BaseReadHolder {

    private final ArrayList<String> tagNames;

    /**
     * The list is kept as given; getTagNames returns the same instance.
     */
    public MediaTagReadRegisteredTagsHolder(ArrayList<String> tagNames) {
        this.tagNames = tagNames;
    }

    public ArrayList<String> getTagNames() {
        return tagNames;
    }
}
