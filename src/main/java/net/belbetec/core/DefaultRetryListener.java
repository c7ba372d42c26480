/*
 * Handles a rate-limited request by blocking the requesting thread until the user decides, on a
 * dialog, whether to retry. The retry or close action runs on the main thread, stores the answer
 * in a shared lock object and wakes the waiting thread. Choosing retry shows a full-screen loader
 * and releases the request after a random delay; onTryingFinished later removes the loader. Every
 * dialog shown is reported to analytics as a 429 error when analytics is available.
 */
package net.belbetec.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.WindowManager;

import java.util.Random;

import net.belbetec.api.request.Common.BasePriorityServerDA;

public class DefaultRetryListener implements BasePriorityServerDA.RetryListener {

    private static final String TAG = "DefaultRetryListener";
    /**
     * Shared by the waiting request thread and the main-thread actions; its shouldRetry field
     * carries the user's answer between them.
     */
    private final BasePriorityServerDA.RetryLockObject lockObject = new BasePriorityServerDA.RetryLockObject();
    private String requestName = "";

    /**
     * Full-screen loader shown after retry is chosen; it is created and cleared only on the main
     * thread.
     */
    private Dialog loadingDialog;

    public DefaultRetryListener() {
    }

    public DefaultRetryListener(String requestName) {
        this.requestName = requestName;
    }

    @Override
    public void onTryingFinished() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        });
    }

    @Override
    public boolean onRetryNeeded(Boolean isFirstTry, Boolean isCancellable) {
        // This must not run on the main thread. The dialog is posted there, and a main thread
        // blocked in wait could never show it or run the actions that wake it.
        Log.d(TAG, "onRetryNeeded() called with: isFirstRetry = [" + isFirstTry + "], isRetryCancellable = [" + isCancellable + "]");
        synchronized (lockObject) {
            processPriorityRequestRetry(isFirstTry, isCancellable);
            try {
                // wait releases the lock, so the posted actions can take it, set shouldRetry and
                // call notifyAll. An interrupt returns false, which means no retry.
                lockObject.wait();
                return lockObject.shouldRetry;
            } catch (InterruptedException e) {
                Log.d(getClass().getSimpleName(), "onRetryNeeded: InterruptedException");
                return false;
            }
        }
    }

    private void processPriorityRequestRetry(boolean isFirstTry, Boolean isCancellable) {
        Log.d(TAG, "processPriorityRequestRetry() called with: isFirstRetry = [" + isFirstTry + "], isRetryCancellable = [" + isCancellable + "], lockObject = [" + lockObject + "]");
        // The first try waits 1000 to 4000 ms (1000 plus 0 to 3000), and later tries wait 5000 to
        // 10000 ms.
        int retryDelay = isFirstTry ? (1000 + new Random().nextInt(3001)) : (5000 + new Random().nextInt(5001));
        Runnable retry = () -> {
            synchronized (lockObject) {
                lockObject.shouldRetry = true;
                lockObject.notifyAll();
            }
        };
        Runnable close = () -> {
            synchronized (lockObject) {
                lockObject.shouldRetry = false;
                lockObject.notifyAll();
            }
        };
        // When cancelling is not allowed, no close action is passed, so the user can leave the
        // dialog only by choosing retry.
        process429Dialog(retry, isCancellable ? close : null, retryDelay);
    }

    private void process429Dialog(Runnable retry, Runnable close, int retryDelay) {
        Log.d(TAG, "process429Dialog() called with: retryRunnable = [" + retry + "], cancelRunnable = [" + close + "], progressDelay = [" + retryDelay + "]");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context context = PlayApplication.getApplication().getActiveActivityContext();
                // With no activity in front, this same runnable is reposted every 500 ms until an
                // activity appears.
                if (context == null) {
                    new Handler(Looper.getMainLooper()).postDelayed(this, 500);
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.RetryAlertDialog);
                builder.setMessage(R.string.rate_limit_message)
                        .setTitle(R.string.rate_limit_title).setCancelable(close != null)
                        .setPositiveButton(R.string.rate_limit_retry, (dialog, id) -> {
                            dialog.dismiss();
                            // The loader covers the screen and cannot be cancelled. The retry
                            // action is posted after the delay, so the blocked request resumes
                            // only once the delay has passed.
                            loadingDialog = new Dialog(PlayApplication.getApplication().getActiveActivityContext());

                            LayoutInflater inflater = LayoutInflater.from(PlayApplication.getApplication().getActiveActivityContext());
                            loadingDialog.setContentView(inflater.inflate(R.layout.dialog_retry_loader, null));
                            WindowManager.LayoutParams layoutParams = loadingDialog.getWindow().getAttributes();
                            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                            loadingDialog.getWindow().setAttributes(layoutParams);
                            loadingDialog.setCancelable(false);
                            loadingDialog.show();
                            new Handler(Looper.getMainLooper()).postDelayed(retry, retryDelay);
                        });

                if (close != null) {
                    builder.setNegativeButton(R.string.rate_limit_close, (dialog, which) -> {
                        dialog.dismiss();
                        close.run();
                    });
                    // Back or an outside tap also runs close, so the waiting thread is released in
                    // those cases too.
                    builder.setOnCancelListener(cancelledDialog -> close.run());
                }
                AlertDialog dialog = builder.create();
                dialog.show();
                // Each step is null-checked, so the report is skipped when analytics is not
                // available.
                if (PlayApplication.getApplication() != null && PlayApplication.getApplication().getServiceLocator() != null
                        && PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper() != null) {
                    PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper().appError(429, "Server is busy",
                            requestName, "AMS");
                }
            }
        });
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }
}
