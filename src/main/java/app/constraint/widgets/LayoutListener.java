/*
 * Callback contract for adding widgets one at a time, laying out a container and clearing
 * collected state.
 */
package app.constraint.widgets;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;

public interface LayoutListener {
    void addWidget(ConstraintWidget constraintWidget);
    void layoutContainer(ConstraintWidgetContainer constraintWidgetContainer);
    void reset();
}
