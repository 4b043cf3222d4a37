/*
 * Signal quality levels from WEAK = 1 up to NICE = 4; a higher number means a better signal.
 */
package io.jalrovik.rtc.model.define;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NetworkIndicator {
    /***
     *  信号好
     */
    int NICE = 4;
    /***
     * 信号强
     */
    int GOOD = 3;

    /***
     * 信号弱
     */
    int POOR = 2;

    /***
     * 信号很差
     */
    int WEAK = 1;

}
