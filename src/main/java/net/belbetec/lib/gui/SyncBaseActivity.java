package net.belbetec.lib.gui;

import androidx.appcompat.app.AppCompatActivity;

import net.belbetec.core.PlayApplication;
import net.belbetec.core.data.bus.ConsumerDataBusObserver;
import net.belbetec.core.sync.SyncStatusDataBusEvent;
import net.belbetec.logger.Logger;

/**
 * Base activity for sync-aware screens. setContent is an empty hook.
 * While the screen is started it listens to the sync status events of the data bus (channel 2);
 * subclasses add their own subscriptions in subscribeToDataBus.
 */
public abstract class SyncBaseActivity extends AppCompatActivity{

    private final ConsumerDataBusObserver<SyncStatusDataBusEvent> syncStatusObserver =
            new ConsumerDataBusObserver<SyncStatusDataBusEvent>() {
                @Override
                public void notifyEventPublished(SyncStatusDataBusEvent event) {
                    onSync(event.getStatus());
                }
            };

    public void setContent() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        subscribeToDataBus();
    }

    @Override
    protected void onStop() {
        unsubscribeFromDataBus();
        super.onStop();
    }

    public void subscribeToDataBus() {
        PlayApplication.getApplication().getDataBus().subscribe(2, syncStatusObserver);
    }

    public void unsubscribeFromDataBus() {
        PlayApplication.getApplication().getDataBus().unregister(syncStatusObserver);
    }

    public void onSync(short status) {
        Logger.debug("Sync3Side", "activity sync status: " + status);
    }
}
