/*
 * Declares a subclass that inherits the Fungus login screen unchanged, adding no members.
 */
package net.belbetec.auth.login;

public class MobileFungusLoginLandscapeActivity extends MobileFungusLoginActivity {
}
