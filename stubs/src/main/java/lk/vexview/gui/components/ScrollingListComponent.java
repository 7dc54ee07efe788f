/* Stand-in for VexView's ScrollingListComponent: a component that a scrolling list can hold. */
package lk.vexview.gui.components;

public interface ScrollingListComponent {
}
