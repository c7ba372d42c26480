package net.belbetec.lib.util.view

import android.annotation.SuppressLint
import android.view.View
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * The returned Disposable is discarded, so nothing here ever disposes this subscription.
 */
@SuppressLint("CheckResult")
fun View.singleClick(action: () -> Unit) {
    // throttleFirst passes the first click and drops any further clicks for 1000 ms; it keeps no
    // periodic timer, so the subscription lives only as long as the view's click listener.
    RxView.clicks(this)
        .throttleFirst(1000, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { action() }
}
