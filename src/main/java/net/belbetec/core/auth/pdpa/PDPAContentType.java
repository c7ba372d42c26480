/*
 * Two content kinds, terms and privacy, each paired with a lowercase name returned by getName.
 */
package net.belbetec.core.auth.pdpa;

public enum PDPAContentType {
    TERMS("terms"), PRIVACY("privacy");

    private String name;

    PDPAContentType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
