/* Stand-in for the customised, obfuscated StickyGridHeaders library (com.tonicartos:stickygridheaders):
   header-changed listener, told which section heads the grid's first visible row. */
package com.tonicartos.widget.stickygridheaders;

public interface i {
    void a(long headerId, long itemId);
}
