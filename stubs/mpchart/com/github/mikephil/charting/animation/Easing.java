// Stand-in for MPAndroidChart's Easing: names the animation curves the app asks for.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuart
    }
}
