/*
 * AspectJ advice that logs, through Timber at debug level, the full signature of every
 * MainActivity method just before it runs. Methods are matched for any name, return type and
 * arguments.
 */
package com.lanvatro.sky;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

import timber.log.Timber;

@Aspect
public class PendingIntentFix {
    @Pointcut("execution(* com.lanvatro.sky.ui.main.MainActivity.*(..))")
    public void logPendingIntent() {
    }

    @Before("logPendingIntent()")
    public void log(final JoinPoint joinPoint) {
        Timber.d("log: %s", joinPoint.toLongString());
    }
}
