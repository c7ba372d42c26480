package net.belbetec.api.response.SideMenu;

/**
 * Head of the side menu reply. The client reads none of its fields, so unknown keys are skipped.
 */
public class SideMenuHead {
}
