/*
 * Declares an empty interface with no members, usable only as a marker type.
 */
package com.elvono.swing.plaf.basic.tabbedpane.singlerow;

public interface TabbedPaneButton {
}
