/*
 * Fixes the daily preview path shared by this package's preview requests. Subclasses supply
 * performAction.
 */
package net.belbetec.api.request.General.preview;

import net.belbetec.api.request.Common.BaseServerDA;

abstract class PreviewRequest extends BaseServerDA {

    PreviewRequest() {
        super("/stk/daily_preview/");
    }
}
