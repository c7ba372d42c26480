/*
 * Holds the data the app keeps from backend sync (advertising config, products, offers,
 * fingerprint, operator id, class list and more) as plain mutable fields with getters and setters.
 * A single static fallback instance, returned by getStab, is built the first time the
 * package-private no-arg constructor runs; it is built through the overridable initStab and
 * newInstance, so a subclass gets a fallback of its own type. Sync mode is not held in a field:
 * each call reads or writes the application's default SharedPreferences.
 */
package net.belbetec.core.data;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.belbetec.api.models.Offer;
import net.belbetec.api.models.Product;
import net.belbetec.api.response.Fingerprint;
import net.belbetec.api.response.General.SyncResponse;
import net.belbetec.api.response.advertising.AdvertisingConfig;
import net.belbetec.core.PlayApplication;

public class BackendDataState {
    public static final String SYNC_MODE_ARG = "SYNC_MODE_ARG";
    public static final boolean DEFAULT_SYNC_MODE = false;

    private AdvertisingConfig advertising;
    private Map<String, Product> products = Collections.emptyMap();
    private Fingerprint fingerprint;
    private SyncResponse.Yozhik yozhik;
    private SyncResponse.Concurrency concurrency;
    private String operatorId;
    private Map<String, Offer> offers = new HashMap<>();
    private List<String> classes = new ArrayList<>();

    /**
     * Shared by every instance and subclass; it stays null, and getStab returns null, until some
     * instance has been built with the no-arg constructor.
     */
    private static BackendDataState STAB;

    /**
     * Null means the guest state has not been set yet. setGuestUser takes a primitive, so once it
     * has been called the field is never null again.
     */
    protected Boolean isGuestUser;

    /**
     * Only the first instance built this way creates the fallback. initStab builds its copy
     * through newInstance and the boolean constructor, which skips this check, so building the
     * fallback does not recurse.
     */
    BackendDataState() {
        if (STAB == null) {
            STAB = initStab();
        }
    }

    /**
     * The argument's value is never read; it only picks this overload.
     */
    protected BackendDataState(boolean b) {
        // не трогает STAB, используется в newInstance()
    }

    public Map<String, Offer> getOffers() {
        return offers;
    }

    public static BackendDataState getStab() {
        return STAB;
    }

    /**
     * Only advertising and concurrency get non-null defaults here; every other field keeps its
     * initial value, so products stays an empty immutable map and fingerprint stays null.
     */
    protected BackendDataState initStab(){
        BackendDataState state = newInstance();
        state.advertising = new AdvertisingConfig();
        state.concurrency = new SyncResponse.Concurrency();
        return state;
    }

    /**
     * Subclasses override this to return their own type, so the cast in an overriding initStab
     * holds.
     */
    protected BackendDataState newInstance() {
        return new BackendDataState(true);
    }

    public List<String> getClasses() {
        return classes;
    }

    /**
     * Null becomes an immutable empty list, so a caller that later adds to getClasses() gets
     * UnsupportedOperationException; a non-null list is stored as given.
     */
    public void setClasses(List<String> classes) {
        if (classes != null) {
            this.classes = classes;
        } else {
            this.classes = Collections.emptyList();
        }
    }

    public AdvertisingConfig getAdvertising() {
        return advertising;
    }

    public void setAdvertising(AdvertisingConfig advertising) {
        this.advertising = advertising;
    }

    public Map<String, Product> getProducts() {
        return products;
    }

    public void setProducts(Map<String, Product> products) {
        this.products = products;
    }

    public Fingerprint getFingerprint() {
        return fingerprint;
    }

    public void setFingerprint(Fingerprint fingerprint) {
        this.fingerprint = fingerprint;
    }

    public SyncResponse.Yozhik getYozhik() {
        return yozhik;
    }

    public void setYozhik(SyncResponse.Yozhik yozhik) {
        this.yozhik = yozhik;
    }

    public SyncResponse.Concurrency getConcurrency() {
        return concurrency;
    }

    public void setConcurrency(SyncResponse.Concurrency concurrency) {
        this.concurrency = concurrency;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorId() {
        return operatorId;
    }

    /**
     * Reads the preference on every call and returns false when it has never been written.
     */
    public boolean isSyncMode() {
        return PreferenceManager.getDefaultSharedPreferences(PlayApplication.getApplication()
                .getApplicationContext()).getBoolean(SYNC_MODE_ARG, DEFAULT_SYNC_MODE);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * following isSyncMode call already sees the new value.
     */
    public void setSyncMode(boolean isSyncMode) {
        PreferenceManager.getDefaultSharedPreferences(PlayApplication.getApplication()
                .getApplicationContext())
                .edit()
                .putBoolean(SYNC_MODE_ARG, isSyncMode)
                .apply();
    }

    public Boolean isGuestUser() {
        return isGuestUser;
    }

    public void setGuestUser(boolean guestUser) {
        this.isGuestUser = guestUser;
    }

    /**
     * Same rule as setClasses: null becomes an immutable empty map.
     */
    public void setOffers(Map<String, Offer> offers) {
        if (offers != null) {
            this.offers = offers;
        } else {
            this.offers = Collections.emptyMap();
        }
    }
}
