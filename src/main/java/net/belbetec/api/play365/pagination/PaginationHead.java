/*
 * Carries the paging fields shared by response heads, a link and a Directive; subclasses such as
 * CreatorContentResponse.Head add their own fields.
 */
package net.belbetec.api.play365.pagination;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.belbetec.api.play365.Directive;

public class PaginationHead {

    @SerializedName("link")
    @Expose
    private String link;

    /**
     * Starts as Directive.NONE, so it stays NONE when the reply has no directive key.
     */
    @SerializedName("directive")
    @Expose
    private Directive directive = Directive.NONE;

    public String getLink() {
        return link;
    }

    public Directive getDirective() {
        return directive;
    }
}
