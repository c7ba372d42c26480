/*
 * Holds the Thai entry of an alternative-language block, which Gson fills from the "tha" key, and
 * supports shallow copying through clone.
 */
package net.belbetec.api.response.Live;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlternativeLanguage implements Serializable, Cloneable {
    @SerializedName("tha")
    @Expose
    private Thai tha = null;

    public Thai getTha() {
        return tha;
    }

    public void setTha(Thai tha) {
        this.tha = tha;
    }

    @Override
    public AlternativeLanguage clone() {
        try {
            return (AlternativeLanguage) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot be reached, because the class implements Cloneable and so Object.clone
            // does not throw here.
            throw new AssertionError();
        }
    }
}
