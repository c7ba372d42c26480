/*
 * Declares the view SectionPresenter drives: progress and base view calls, plus showSection for
 * each loaded response.
 */
package net.belbetec.lib.gui.grid.section;

import net.belbetec.api.response.section.SectionResponse;
import net.belbetec.lib.gui.ProgressView;
import net.belbetec.lib.gui.common.BaseView;

public interface SectionView extends ProgressView, BaseView {
    void showSection(SectionResponse response);
}
