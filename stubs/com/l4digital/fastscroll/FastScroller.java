// Stand-in for com.l4digital.fastscroll's FastScroller: only the SectionIndexer interface that this
// app's adapters implement (no layout of the app shows a fast scroller).
package com.l4digital.fastscroll;

public class FastScroller {

    public interface SectionIndexer {
        String getSectionText(int position);
    }
}
