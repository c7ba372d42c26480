/*
 * Carries analytics switches and settings as plain mutable fields with pass-through getters and
 * setters, plus an SDK Configuration object held by reference. Apart from isNstk and equals, no
 * method derives or filters a value.
 */
package net.belbetec.core.config.api;

import net.belbetec.analytics.belbetec.buhsdk.Configuration;

/**
 * Analytics switches. equals compares only elveto and belbetec, so two instances differing in the
 * other fields count as equal.
 */
public class Analytic {
    private boolean elveto;
    private boolean belbetec;
    /**
     * response, customSettings and stkwrite have no initializer, so each reads false until its
     * setter is called.
     */
    private boolean response;
    private boolean customSettings;
    private boolean stkwrite;
    /**
     * An int with no initializer, so it reads 0 until setVimmichugap is called.
     */
    private int vimmichugap;
    private boolean nstk;
    public boolean isElveToEnabled() {
        return elveto;
    }

    public void setElveto(final boolean elveto) {
        this.elveto = elveto;
    }

    public boolean isBelbetec() {
        return belbetec;
    }

    public void setBelbetec(final boolean belbetec) {
        this.belbetec = belbetec;
    }

    /**
     * Returned as the same reference that was passed to the setter, and left out of equals.
     */
    private Configuration vimmmiConfuguration;

    public Configuration getVimmmiConfuguration() {
        return vimmmiConfuguration;
    }

    public void setVimmmiConfuguration(final Configuration vimmmiConfuguration) {
        this.vimmmiConfuguration = vimmmiConfuguration;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Analytic analytic = (Analytic) o;
        return elveto == analytic.elveto &&
                belbetec == analytic.belbetec;
    }

    public int getVimmichugap() {
        return vimmichugap;
    }

    public void setVimmichugap(final int vimmichugap) {
        this.vimmichugap = vimmichugap;
    }

    public boolean isResponse() {
        return response;
    }

    public void setResponse(final boolean response) {
        this.response = response;
    }

    public boolean isCustomSettings() {
        return customSettings;
    }

    public void setNstk(final boolean nstk) {
        this.nstk = nstk;
    }

    public boolean isNstk() {
        // всегда включено, значение поля nstk не учитывается
        return true;

    }

    public boolean isStkwrite() {
        return stkwrite;
    }

    public void setCustomSettings(final boolean customSettings) {
        this.customSettings = customSettings;
    }

    public void setStkwrite(final boolean stkwrite) {
        this.stkwrite = stkwrite;
    }
}
