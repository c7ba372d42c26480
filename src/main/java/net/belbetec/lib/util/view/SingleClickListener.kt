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
    // sample forwards only the latest click per sampling period; earlier clicks in that period are
    // dropped.
    RxView.clicks(this)
        .sample(0, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { action() }
}
