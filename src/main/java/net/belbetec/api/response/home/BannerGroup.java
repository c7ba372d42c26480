/*
 * Describes one group of the home response as Gson reads it: ids, layout numbers, a title, a type
 * string and a list of Banner items. The boxed Integer fields stay null when their key is absent,
 * while count is an int and falls back to 0. So only for the Integer fields can a caller tell a
 * missing number from zero. ViewHomeResponse picks groups by matching on itype.
 */
package net.belbetec.api.response.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BannerGroup {
    @Expose
    @SerializedName("bg_id")
    private String bgId;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("call_gap")
    private Integer callGap;
    @Expose
    @SerializedName("n_col")
    private Integer nCol;
    @Expose
    @SerializedName("c_vper")
    private Integer cVper;
    @Expose
    @SerializedName("i_vper")
    private Integer iVper;
    @Expose
    @SerializedName("i_scale")
    private String iScale;
    /**
     * Typed Object, so Gson picks the runtime type from the JSON: a number becomes Double, a
     * string becomes String, an object becomes LinkedTreeMap and an array becomes ArrayList.
     */
    @Expose
    @SerializedName("next_call")
    private Object nextCall;
    @Expose
    @SerializedName("i_hper")
    private Integer iHper;
    @Expose
    @SerializedName("it_pos")
    private String itPos;
    @Expose
    @SerializedName("at_mod")
    private String atMod;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("count")
    private int count;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("itype")
    private String itype;
    /**
     * Starts as an empty list, so a response without "items" gives an empty list rather than null;
     * an explicit JSON null still replaces it.
     */
    @Expose
    @SerializedName("items")
    private List<Banner> items = new ArrayList<>();

    private int uiType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }


    public String getItPos() {
        return itPos;
    }

    public void setItPos(String itPos) {
        this.itPos = itPos;
    }

    public String getItype() {
        return itype;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public Object getNextCall() {
        return nextCall;
    }

    public String getBgId() {
        return bgId;
    }

    public Integer getCallGap() {
        return callGap;
    }

    public Integer getNCol() {
        return nCol;
    }

    public void setNCol(Integer nCol) {
        this.nCol = nCol;
    }

    public Integer getiVper() {
        return iVper;
    }

    public void setiVper(Integer iVper) {
        this.iVper = iVper;
    }

    public Integer getcVper() {
        return cVper;
    }

    public void setcVper(Integer cVper) {
        this.cVper = cVper;
    }

    public String getiScale() {
        return iScale;
    }

    public void setiScale(String iScale) {
        this.iScale = iScale;
    }

    public Integer getiHper() {
        return iHper;
    }

    public void setiHper(Integer iHper) {
        this.iHper = iHper;
    }

    public List<Banner> getItems() {
        return items;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAtMod() {
        return atMod;
    }

    public void setAtMod(String atMod) {
        this.atMod = atMod;
    }
}
