/*
 * Declares a subclass that inherits the login form screen unchanged, adding no members.
 */
package net.belbetec.auth.login;

public class MobileLoginLandscapeActivity extends MobileLoginActivity {
}
