// Stand-in for gmariotti's RecyclerViewItemAnimators SlideInOutBottomItemAnimator (not on Maven
// Central): animates items as androidx's DefaultItemAnimator does.
package it.gmariotti.recyclerview.itemanimator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public class SlideInOutBottomItemAnimator extends DefaultItemAnimator {

    public SlideInOutBottomItemAnimator(RecyclerView recyclerView) {
    }
}
