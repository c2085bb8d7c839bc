/*
 * Draws tabs in colours from SVColorHandler when the Windows look-and-feel is active, and leaves
 * other look-and-feels as they are. Every constructor ends in the two-argument one, which installs
 * DisableTabbedUI. The setUI override keeps that UI in place whenever Swing resets the UI under
 * Windows, and passes any other UI through otherwise.
 */
package com.raltarel.serverview.swing;

import com.raltarel.serverview.util.SVColorHandler;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class SVTabbedPane extends JTabbedPane {

	private ComponentUI ui = new DisableTabbedUI();

	public SVTabbedPane() {
		this(JTabbedPane.TOP,JTabbedPane.WRAP_TAB_LAYOUT); 
	}

	public SVTabbedPane(int tabPlacement){
		this(tabPlacement,JTabbedPane.WRAP_TAB_LAYOUT); 
	}
	
	public SVTabbedPane(int tabPlacement, int tabLayoutPolicy) {
		super(tabPlacement, tabLayoutPolicy);
		// The superclass constructor sets up its UI before the ui field is assigned, so the custom
		// UI has to be installed again here once the field exists.
		if(UIManager.getLookAndFeel() instanceof WindowsLookAndFeel ) {
			setUI(ui);
		}
		
	}
	
	@Override
	public void setUI(TabbedPaneUI ui) {
		if(UIManager.getLookAndFeel() instanceof WindowsLookAndFeel ) {
			// for Windows L&F
			super.setUI(this.ui);
		} else {
			// other L&F (set original look-and-feel)
			super.setUI(ui);
		}
	}
	
	/**
	 * Basic tab painter whose tab fills and plain-text titles use the static colour constants in
	 * place of the platform theme.
	 */
	private class DisableTabbedUI extends BasicTabbedPaneUI {
		@Override
		protected void paintTabBackground(Graphics graphics, int tabPlacement, int tabIndex, int x, int y, int w, int h, boolean isSelected) {

			// Each placement insets the fill differently. For a top tab at x=10, y=0, w=60, h=20
			// the fill is (11, 1, 57, 19), leaving one pixel free on the left and two on the
			// right.
			graphics.setColor((isSelected) ? SELECTEDBACKGROUND : NORMALBACKGROUND);
			switch (tabPlacement) {
			case LEFT:
				graphics.fillRect(x + 1, y + 1, w - 1, h - 3);
				break;
			case BOTTOM:
				graphics.fillRect(x + 1, y, w - 3, h - 1);
				break;
			case RIGHT:
				graphics.fillRect(x, y + 1, w - 2, h - 3);
				break;
			case TOP:
			default:
				graphics.fillRect(x + 1, y + 1, w - 3, h - 1);
			}

		}
		@Override
		protected void paintText(Graphics graphics, int tabPlacement, Font font, FontMetrics metrics, int tabIndex, String title, Rectangle textRect, boolean isSelected) {
			
		     graphics.setFont(font);
		     
		        // Titles rendered through an HTML view keep the base painter's colours and layout.
		        if (getTextViewForTab(tabIndex) != null) {
		            // html
		            super.paintText(graphics, tabPlacement, font, metrics, tabIndex, title, textRect, isSelected);
		        } else {
		            // plain text
		            int mnemIndex = tabPane.getDisplayedMnemonicIndexAt(tabIndex);

		            // The disabled colour wins when either the whole pane or this one tab is
		            // disabled; otherwise selection picks the colour.
		            if (tabPane.isEnabled() && tabPane.isEnabledAt(tabIndex)) {
		                if (isSelected) {
		                	graphics.setColor(SELECTEDFOREGROUND);
		                } else {
				            graphics.setColor(NORMALFOREGROUND);
		                }
		            } else {
		                graphics.setColor(DISABLEDFOREGROUND);
		            }
		            
		            // The baseline is the top of the text box plus the font ascent, and the
		            // mnemonic character is underlined if there is one.
		            BasicGraphicsUtils.drawStringUnderlineCharAt(graphics, title, mnemIndex, textRect.x, textRect.y + metrics.getAscent());
		        }
		}		
	}	
	
    /**
     * These colours are read once, when the class is initialised, from the shared SVColorHandler
     * instance.
     */
    private static final Color DISABLEDFOREGROUND = SVColorHandler.getInstance().getForgroundColor(SVColorHandler.svForegroundIds.TabNotAvail);
    private static final Color NORMALFOREGROUND = SVColorHandler.getInstance().getForgroundColor(SVColorHandler.svForegroundIds.TabNormal);
    private static final Color SELECTEDFOREGROUND = SVColorHandler.getInstance().getForgroundColor(SVColorHandler.svForegroundIds.TabSelected);

    private static final Color NORMALBACKGROUND = SVColorHandler.getInstance().getBackgrColor(SVColorHandler.svBackgroundIds.TabNormal);
    private static final Color SELECTEDBACKGROUND = SVColorHandler.getInstance().getBackgrColor(SVColorHandler.svBackgroundIds.TabSelected);
}
