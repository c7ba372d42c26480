/*
 * Keeps three login-state flags behind plain getters and setters; a new instance starts with
 * firstLoginFlag and migrateLoginFlag true and currentLoginFlag false, and keeps those values
 * until callers change them.
 */
package th.co.zaltefen.mimo.sdk.api.base.data;

public class ClientData {

    private boolean currentLoginFlag;
    private boolean firstLoginFlag;
    private boolean migrateLoginFlag;

    public ClientData() {
        this.migrateLoginFlag = true;
        this.currentLoginFlag = false;
        this.firstLoginFlag = true;
    }

    public boolean isCurrentLogin() {
        return this.currentLoginFlag;
    }

    public boolean isFirstLogin() {
        return this.firstLoginFlag;
    }

    public boolean isMigrateLogin() {
        return this.migrateLoginFlag;
    }

    public void setCurrentLoginFlag(boolean currentLoginFlag) {
        this.currentLoginFlag = currentLoginFlag;
    }

    public void setFirstLoginFlag(boolean firstLoginFlag) {
        this.firstLoginFlag = firstLoginFlag;
    }

    public void setMigrateLoginFlag(boolean migrateLoginFlag) {
        this.migrateLoginFlag = migrateLoginFlag;
    }
}
