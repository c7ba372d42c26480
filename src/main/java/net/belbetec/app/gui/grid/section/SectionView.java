/*
 * Contract through which the presenter hands a loaded section to the screen, alongside the
 * progress and base view callbacks.
 */
package net.belbetec.app.gui.grid.section;

import net.belbetec.api.response.section.SectionResponse;
import net.belbetec.app.gui.ProgressView;
import net.belbetec.app.gui.common.BaseView;

public interface SectionView extends ProgressView, BaseView {

    void showSection(SectionResponse response);
}
