/*
 * Highlights a CLabel while the mouse is over it. Entering sets ColorManager's highlight colour
 * and leaving restores ColorManager's background colour.
 */
package ui;

import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;

final class LabelHoverListener extends MouseTrackAdapter {

    private CLabel label;

    LabelHoverListener(CLabel label) {
        this.label = label;
    }

    public final void mouseEnter(MouseEvent event) {
        label.setBackground(ColorManager.GethighlightColor());
    }

    public final void mouseExit(MouseEvent event) {
        label.setBackground(ColorManager.GetbkColor());
    }
}
