/*
 * Two content kinds, each carrying the lowercase key that getName returns.
 */
package net.belbetec.auth.pdpa;

public enum PDPAContentType {
    TERMS("terms"),
    PRIVACY("privacy");

    private String name;

    PDPAContentType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
