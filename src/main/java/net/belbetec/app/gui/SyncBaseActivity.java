package net.belbetec.app.gui;

import android.support.v7.app.AppCompatActivity;

/**
 * Base activity for sync-aware screens. setContent is an empty hook.
 */
public abstract class SyncBaseActivity extends AppCompatActivity{

    public void setContent() {
    }
}
