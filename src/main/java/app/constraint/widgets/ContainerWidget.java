/*
 * A constraint widget that holds a list of child widgets and carries calls down to them. H empties
 * the child list before running the base H. K runs on this widget first and then on each child in
 * list order with the same argument. resolveChildren walks the tree depth-first, descending only
 * into children that are themselves ContainerWidgets.
 */
package app.constraint.widgets;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;

import java.util.ArrayList;

import k2.g_2;

public class ContainerWidget extends ConstraintWidget {
    public ArrayList<ConstraintWidget> mChildren = new ArrayList<>();

    @Override // androidx.constraintlayout.solver.widgets.ConstraintWidget
    public void H() {
        this.mChildren.clear();
        super.H();
    }

    @Override // androidx.constraintlayout.solver.widgets.ConstraintWidget
    public void K(g_2 cache) {
        super.K(cache);
        // The size is read once, so children appended during a child's K call are not visited in
        // this pass.
        int size = this.mChildren.size();
        for (int i = 0; i < size; i++) {
            this.mChildren.get(i).K(cache);
        }
    }

    public void resolveChildren() {
        ArrayList<ConstraintWidget> arrayList = this.mChildren;
        // mChildren is public and can be reassigned, so null is checked even though the field
        // starts as an empty list.
        if (arrayList != null) {
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                ConstraintWidget constraintWidget = this.mChildren.get(i);
                if (constraintWidget instanceof ContainerWidget) {
                    ((ContainerWidget) constraintWidget).resolveChildren();
                }
            }
        }
    }
}
