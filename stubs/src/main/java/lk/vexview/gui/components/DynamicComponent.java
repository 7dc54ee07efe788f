/* Stand-in for VexView's DynamicComponent: a component that can be added to an open GUI. */
package lk.vexview.gui.components;

public interface DynamicComponent {
}
