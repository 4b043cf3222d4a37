/*
 * Marks engine methods with the preconditions that ProcessHandler verifies before invoking them.
 */
package io.jalrovik.rtc.proxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention is required, because ProcessHandler reads this annotation by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionCheck {
    boolean needInitSdk() default false;

    boolean needLogin() default false;

    boolean inMeeting() default false;
}
