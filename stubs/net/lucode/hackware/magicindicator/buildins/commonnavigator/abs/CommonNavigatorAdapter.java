// Stand-in for the MagicIndicator library's CommonNavigatorAdapter (outside code that cannot be had here): supplies the tab count, title views and indicator to CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
