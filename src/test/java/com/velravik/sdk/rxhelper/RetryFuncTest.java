/*
 * Counts how many times an always-failing source is subscribed while RetryFunc drives retryWhen.
 * The helper gives the total number of tries, and each test compares that number with the retry
 * settings.
 */
package com.velravik.sdk.rxhelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.functions.Func0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class RetryFuncTest {

    /**
     * defer calls the factory on each subscription, so the count is the first try plus every
     * retry; once retries stop, the last IllegalStateException must reach the caller.
     */
    private static int subscriptions(RetryFunc retry) {
        final AtomicInteger count = new AtomicInteger();
        try {
            Observable.defer(new Func0<Observable<Object>>() {
                @Override
                public Observable<Object> call() {
                    count.incrementAndGet();
                    return Observable.error(new IllegalStateException("fails"));
                }
            }).retryWhen(retry).toBlocking().single();
            fail("the error must come through once the retries are spent");
        } catch (IllegalStateException expected) {
            // the last error is handed on
        }
        return count.get();
    }

    @Test
    public void retriesCountTimesUnlessNeedRetrySaysNo() {
        // With a first argument of 2 the source runs three times: the first try and two retries.
        assertEquals(3, subscriptions(new RetryFunc(2, 1, true)));
        // When needRetry returns false, the first failure is passed on directly, so there is one
        // subscription and no retries.
        assertEquals(1, subscriptions(new RetryFunc(2, 1, false) {
            @Override
            public boolean needRetry() {
                return false;
            }
        }));
    }
}
