// Stand-in for the SpinKit library's SpriteFactory (outside code that cannot be had here): makes the Sprite for a Style (a plain dot for every style).
package com.github.ybq.android.spinkit;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class SpriteFactory {

    public static Sprite create(Style style) {
        return new Sprite();
    }
}
