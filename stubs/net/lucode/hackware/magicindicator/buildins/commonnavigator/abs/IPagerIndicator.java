// Stand-in for the MagicIndicator library's IPagerIndicator (outside code that cannot be had here): the mark under the tab titles, told where the titles are and how the pager moves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /** Bounds of each title view, in the navigator's coordinates. */
    void onPositionDataProvide(List<Rect> titleBounds);
}
