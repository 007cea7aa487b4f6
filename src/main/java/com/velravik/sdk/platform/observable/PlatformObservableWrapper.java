/*
 * Turns an Observable of raw responses into an Observable of result objects, checking the request
 * first. A subclass fixes both type arguments, and the constructor reads them by reflection into
 * tClass and kClass. Callers may then register a response callback and a result callback through
 * the chainable setters, and finally call get(). In the returned stream, each response goes first
 * to the response callback. It is then turned into a new result through kClass's constructor that
 * takes tClass, passed to createBy, handed to the result callback, and emitted on its own.
 */
package com.velravik.sdk.platform.observable;

import com.velravik.sdk.platform.base.BaseRequest;
import com.velravik.sdk.platform.base.BaseResponse;
import com.velravik.sdk.platform.base.PlatformApiResult;
import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.sdk.platform.func.PlatformApiFunc0;
import com.velravik.sdk.platform.func.PlatformApiFunc1;
import com.velravik.sdk.throwable.ParameterError;
import com.velravik.sdk.throwable.SDKInnerError;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * <p/>
 * 通过泛型知道请求resp的类型，从而确定Result的类型
 *
 * @param <T> 应答resp类
 * @param <K> 转换后的result类
 */
public class PlatformObservableWrapper<T extends BaseResponse, K extends PlatformApiResult<T>> {
    /**
     * 真正发起网络请求的response，需要经过处理生成result,
     */
    private Observable<T> tObservable;

    /**
     * 发起的请求，用于校验参数
     */
    private BaseRequest mRequest;

    /**
     * response到result的转换需要通过反射重新new实例,消息体响应之后对于body转为bean对象的过程
     *
     * @see #get()
     */
    private Class<T> tClass;

    /**
     * Result type built from every response. It must declare a public constructor taking exactly
     * tClass, since get() looks it up with getConstructor.
     */
    private Class<K> kClass;

    /**
     * When true, get() moves subscription of the response stream onto the RxJava io scheduler.
     */
    private boolean runOnBackground;

    // 收到response之后执行的操作
    private PlatformApiFunc0<T> mFunc0;

    // 生成result之后执行的操作
    private PlatformApiFunc1<K> mFunc1;

    /**
     * Set only by ignoreCheckLogin(); once true, checkLoginCanExecute() returns true whatever the
     * user cache holds.
     */
    private boolean ignoreLogin = false;

    /**
     * 忽略校验Login状态，部分接口无需登入即可发起请求
     */
    public PlatformObservableWrapper<T, K> ignoreCheckLogin() {
        ignoreLogin = true;
        return this;
    }

    /**
     * 检查login状态是否允许请求，默认为检查状态
     *
     * @return 允许请求与否
     */
    public boolean checkLoginCanExecute() {
        // Short-circuits on ignoreLogin, so the user cache is read only when the login check is
        // not ignored.
        return ignoreLogin || UserCache.getCache().getUser().isLogin();
    }

    protected PlatformObservableWrapper(Observable<T> tObservable, BaseRequest mRequest, boolean runOnBackground) {
        this.tObservable = tObservable;
        this.runOnBackground = runOnBackground;
        this.mRequest = mRequest;
        getActualClasses();
    }

    /**
     * Reads the type arguments of the direct generic superclass. It works only when the runtime
     * class itself extends this one with both arguments given as concrete classes; otherwise the
     * cast to ParameterizedType or to Class fails.
     */
    public void getActualClasses() {
        ParameterizedType ptClass = (ParameterizedType) getClass().getGenericSuperclass();
        Type[] types = ptClass.getActualTypeArguments();
        tClass = (Class<T>) types[0];
        kClass = (Class<K>) types[1];
    }

    /**
     * 收到response之后做出的操作
     *
     * @param func0 想要做的操作
     */
    public PlatformObservableWrapper<T, K> doOnResponseBackFunc0(PlatformApiFunc0<T> func0) {
        this.mFunc0 = func0;
        return this;
    }

    /**
     * 生成result之后做出的操作
     *
     * @param func1 想要做的操作
     */
    public PlatformObservableWrapper<T, K> doOnResultFunc1(PlatformApiFunc1<K> func1) {
        this.mFunc1 = func1;
        return this;
    }

    public Observable<K> get() {

        // 需要时在后台线程发起请求
        if (runOnBackground) {
            tObservable = tObservable.subscribeOn(Schedulers.io());
        }

        // The null and parameter checks run when get() is called, not on subscription. Each
        // failure becomes an Observable that emits only the error.
        if (mRequest == null) {
            return Observable.error(new SDKInnerError("Request is null!"));
        }
        if (!mRequest.verifyParameters()) {
            return Observable.error(new ParameterError());
        }

        final long startRequestTime = System.currentTimeMillis();
        Observable<K> tkObservable = tObservable.flatMap(new Func1<T, Observable<K>>() {
            @Override
            public Observable<K> call(T response) {

                // 先对response执行mFunc0
                if (mFunc0 != null) {
                    mFunc0.doWithResponse(response);
                }

                // 通过反射由response构造result
                K result = null;

                try {
                    // getConstructor finds only public constructors whose parameter type is
                    // exactly tClass, not a supertype. Reflection failures become SDKInnerError
                    // carrying only the message; exceptions thrown by the callbacks or by createBy
                    // are not caught here.
                    Constructor<K> c = kClass.getConstructor(tClass);
                    c.setAccessible(true);
                    result = c.newInstance(response);
                    // createBy is still called after the constructor, with the same response.
                    result.createBy(response);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    return Observable.error(new SDKInnerError(e.getMessage()));
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    return Observable.error(new SDKInnerError(e.getMessage()));
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    return Observable.error(new SDKInnerError(e.getMessage()));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return Observable.error(new SDKInnerError(e.getMessage()));
                }

                // 再对result执行mFunc1
                if (mFunc1 != null) {
                    mFunc1.doWithResult(result);
                }

                return Observable.just(result);
            }
        });

        return tkObservable;
    }


}
