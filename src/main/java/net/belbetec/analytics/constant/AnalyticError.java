/*
 * Five fixed error labels in one annotation, whose StringDef list lets lint flag any other string
 * where AnalyticError is required.
 */
package net.belbetec.analytics.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention drops the annotation from compiled classes, but the constants still compile
 * into callers as plain strings.
 */
@Retention(RetentionPolicy.SOURCE)
@StringDef({AnalyticError.NO_CONNECTION, AnalyticError.SYNC_FAILED, AnalyticError.INFO_NULL,
        AnalyticError.HTTP, AnalyticError.AMS})
public @interface AnalyticError {
    //errors sent into events
    String NO_CONNECTION = "No connection";
    String SYNC_FAILED = "Sync request failed";
    String INFO_NULL = "Info is null";
    String HTTP = "HTTP";
    String AMS = "AMS";
}
