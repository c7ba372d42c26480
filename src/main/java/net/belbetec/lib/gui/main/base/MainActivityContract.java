package net.belbetec.lib.gui.main.base;

/**
 * What the main shell's fragments may ask of the activity that hosts them.
 */
public interface MainActivityContract {

    interface View {

        void setActivityTitle(String title);
    }
}
