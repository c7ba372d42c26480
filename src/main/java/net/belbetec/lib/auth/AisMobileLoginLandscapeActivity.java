/*
 * Landscape variant with no behaviour beyond AisMobileLoginActivity.
 */
package net.belbetec.lib.auth;

public class AisMobileLoginLandscapeActivity extends AisMobileLoginActivity {
}
