// Stand-in for the jsc wheel library (jsc.kit.wheel), written from this app's calls.
package jsc.kit.wheel.base;

/**
 * One entry of a wheel: the text it shows.
 */
public class WheelItem {
    private final String showText;

    public WheelItem(String showText) {
        this.showText = showText;
    }

    public String getShowText() {
        return showText;
    }
}
