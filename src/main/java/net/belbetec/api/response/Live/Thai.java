package net.belbetec.api.response.Live;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Thai texts of an item, screen or document (the "tha" block of alt_lang).
 */
public class Thai implements Serializable {

    /**
     * No serialVersionUID is declared, so changing the fields changes the computed one. Copies
     * serialized before the change then fail to read back.
     */
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
