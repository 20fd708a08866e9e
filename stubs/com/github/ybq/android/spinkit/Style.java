// Stand-in for the SpinKit library's Style (outside code that cannot be had here): the loading-animation styles, in the library's order (index 7 is CIRCLE); the stand-in draws every one as a plain dot.
package com.github.ybq.android.spinkit;

public enum Style {
    ROTATING_PLANE,
    DOUBLE_BOUNCE,
    WAVE,
    WANDERING_CUBES,
    PULSE,
    CHASING_DOTS,
    THREE_BOUNCE,
    CIRCLE
}
