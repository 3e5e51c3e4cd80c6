/*
 * A widget that keeps an ordered, growable array of other widgets, with count marking how many
 * slots are in use. addWidget appends widgets and doubles the array when it is full, and reset
 * empties it without shrinking it. k copies another group's members through a widget-to-widget
 * map, so the copy holds the mapped widgets rather than the originals. layoutWidgets feeds every
 * held widget to group.a and then to i_2.a.
 */
package app.constraint.widgets;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import z.i_2;
import z.o_2;

public class WidgetGroup extends ConstraintWidget implements LayoutListener {
    public int count = 0;
    public ConstraintWidget[] widgets = new ConstraintWidget[4];

    @Override
    public void layoutContainer(ConstraintWidgetContainer constraintWidgetContainer) {
    }

    @Override
    public void reset() {
        this.count = 0;
        // Nulling the slots drops references to the old widgets while keeping the array's capacity
        // for reuse.
        Arrays.fill(this.widgets, (Object) null);
    }

    // adds the held widgets to the group, then collects their dependents
    public void layoutWidgets(ArrayList<o_2> arrayList, int i, o_2 group) {
        for (int i2 = 0; i2 < this.count; i2++) {
            group.a(this.widgets[i2]);
        }
        // This loop starts only after the first one finishes, so every held widget has already
        // gone to group.a before the first i_2.a call.
        for (int i3 = 0; i3 < this.count; i3++) {
            i_2.a(this.widgets[i3], i, arrayList, group);
        }
    }

    @Override
    public void addWidget(ConstraintWidget constraintWidget) {
        // Adding the group to itself is ignored, so a group never lists itself as a member.
        if (constraintWidget == this) {
            return;
        }
        // The array grows only when a non-null widget would not fit: with count 4 and length 4, 5
        // > 4, so the length becomes 8.
        if (!(constraintWidget == null || this.count + 1 <= this.widgets.length)) {
            this.widgets = (ConstraintWidget[]) Arrays.copyOf(this.widgets, this.widgets.length * 2);
        }
        if (constraintWidget != null) {
            ConstraintWidget[] constraintWidgetArr = this.widgets;
            int i = this.count;
            constraintWidgetArr[i] = constraintWidget;
            this.count = i + 1;
        }
    }

    @Override
    public void k(ConstraintWidget constraintWidget, HashMap<ConstraintWidget, ConstraintWidget> hashMap) {
        super.k(constraintWidget, hashMap);
        // The source must be a WidgetGroup; any other widget throws ClassCastException here after
        // super.k has already run.
        WidgetGroup widgetGroup = (WidgetGroup) constraintWidget;
        // Resetting count discards the current members; old slots are overwritten as new members
        // arrive but are not nulled.
        this.count = 0;
        int i = widgetGroup.count;
        for (int i2 = 0; i2 < i; i2++) {
            // A member with no entry in the map yields null, which addWidget skips, so the copy
            // can end up with fewer members than the source.
            addWidget(hashMap.get(widgetGroup.widgets[i2]));
        }
    }
}
