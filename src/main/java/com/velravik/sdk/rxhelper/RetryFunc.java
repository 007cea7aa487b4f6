package com.velravik.sdk.rxhelper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * For retryWhen: resubscribes after an error while needRetry() allows it, waiting delay ms before
 * each retry (delay times the retry number when increase is set). Without a count it retries
 * every period ms for as long as needRetry() allows.
 */
public class RetryFunc implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private int count = Integer.MAX_VALUE;
    private long delay;
    private boolean increase;
    private int retries;

    public RetryFunc() {
    }

    public RetryFunc(int count, long delay, boolean increase) {
        this.count = count;
        this.delay = delay;
        this.increase = increase;
    }

    public void setPeriod(long period) {
        this.delay = period;
        this.increase = false;
    }

    public boolean needRetry() {
        return retries < count;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                if (!needRetry()) {
                    return Observable.error(throwable);
                }
                retries++;
                return Observable.timer(increase ? delay * retries : delay, TimeUnit.MILLISECONDS);
            }
        });
    }
}
