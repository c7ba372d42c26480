/*
 * Six product offer outcomes as strings, bundled in a StringDef so lint checks values annotated
 * ProductOfferResult.
 */
package net.belbetec.analytics.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({ProductOfferResult.OK, ProductOfferResult.CANCEL, ProductOfferResult.NOT_ALLOWED,
        ProductOfferResult.PREVIEW, ProductOfferResult.PURCHASE, ProductOfferResult.SECOND_SCREEN})
public @interface ProductOfferResult {
    // Values such as ok, cancel, purchase and second_screen equal ResultOfClick's strings, so they
    // compare equal at runtime.
    String OK = "ok";
    String CANCEL = "cancel";
    String NOT_ALLOWED = "not_allowed";
    String PREVIEW = "preview";
    String PURCHASE = "purchase";
    String SECOND_SCREEN = "second_screen";
}
