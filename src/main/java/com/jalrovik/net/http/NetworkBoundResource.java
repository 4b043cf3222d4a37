/*
 * A MediatorLiveData that emits Resource2 states for data cached in a database and refreshed from
 * the network when needed. The constructor starts in loading, reads the cache through loadFromDb,
 * and passes its first value to shouldFetch. If no fetch is needed, cache values keep flowing out
 * as success. On a fetch, the Observable from createCall runs on the io scheduler and reports on
 * the main thread. A good reply is parsed, saved on a worker thread, then read back from the
 * database and emitted as success with optional page info. Each failure emits error with the last
 * cached value.
 */
package com.jalrovik.net.http;

import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.extension.PageResult;
import com.jalrovik.base.xyapp.extension.Resource2;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.HttpException;

/**
 * ApiType is the parsed network reply that gets saved; ResultType is what the database yields and
 * what observers receive inside Resource2.
 */
public abstract class NetworkBoundResource<ApiType, ResultType> extends MediatorLiveData<Resource2<ResultType>> {
    private static final String TAG = "i";

    /**
     * Passed unchanged to the BaseHttpObserver built in fetchFromNetwork.
     */
    private String disposeKey;

    private AppExecutors appExecutors = AppExecutors.getInstance();

    /**
     * Calls setValue and addSource, so it must run on the main thread. loadFromDb is called here,
     * before any subclass constructor body runs, so it must not rely on fields that body assigns.
     */
    public NetworkBoundResource(String disposeKey) {
        this.disposeKey = disposeKey;

        //首先，给它设置一个loading
        setValue(Resource2.loading(null));

        //查询database中原来的缓存数据
        final LiveData<ResultType> dbSource = loadFromDb();

        //observe start，添加数据查询的订阅者
        addSource(dbSource, data -> {
            //若新数据产生了，则移除旧的订阅，要不然，新数据产生后，这里还是能监听到消息.
            removeSource(dbSource);

            //新旧策略判定，如果需要重新加载最新数据
            if (shouldFetch(data)) {
                //重新加载新的数据
                fetchFromNetwork(dbSource);
            } else {
                //不需要从服务器获取最新数据，则直接使用旧数据
                addSource(dbSource, newData -> setValue(Resource2.success(newData)));
            }
        });
    }//end-constructor

    /**
     * Reattaches the cache source so cache values show as loading while the request is in flight.
     * Each callback below detaches that source before setting its own state.
     */
    private void fetchFromNetwork(final LiveData<ResultType> dbSource) {
        Observable<Object> call = createCall();

        //更新设置数据加载时的Loading
        addSource(dbSource, newData -> setValue(Resource2.loading(newData)));

        // The request runs on RxJava's io scheduler, and callbacks come back on the Android main
        // thread, where setValue and addSource are allowed.
        call.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<Object>(disposeKey) {
                    @Override
                    public void onNext(Object responseData, boolean isSuccess) {
                        //请求回来了，移除旧的订阅者，reset订阅者
                        removeSource(dbSource);

                        // A reply that is not successful, or a null body, falls to the else branch
                        // and becomes an error that carries the cached value.
                        if (isSuccess && (responseData != null)) {
                            //先转json
                            try {
                                //saveCallResult这个接口在异步线程调用
                                ApiType apiResponse = parseApiResponse(responseData);
                                // A null result gives "data parse error", while a thrown exception
                                // is caught below as "json format error".
                                if (apiResponse == null) {
                                    //格式不对
                                    Log.i(TAG, "parseApiResponse == null");
                                    setValue(Resource2.error(dbSource.getValue(), "data parse error"));
                                } else {
                                    // saveCallResult and getPageResult both run on the async
                                    // executor. Only after both have finished does control return
                                    // to the main thread to attach a fresh loadFromDb source. That
                                    // source stays attached, so later database changes also emit
                                    // success with the same pageResult. Exceptions thrown inside
                                    // this task are outside the surrounding try.
                                    appExecutors.getAsyncExecutor().execute(() -> {
                                        //保存新的结果
                                        saveCallResult(apiResponse);

                                        //获取分页信息
                                        PageResult pageResult = getPageResult(apiResponse);

                                        //将新数据重新加载，并设置为SUCCESS
                                        appExecutors.getMainThreadExecutor().execute(() -> {
                                            //由于上面saveCallResult已经缓存了新数据，
                                            //也就是databse里面的数据已经是最新的数据了，那么重新LoadFromDb
                                            //将最新的数据通知给observer
                                            addSource(loadFromDb(), newData -> setValue(Resource2.success(newData, pageResult)));
                                        });
                                    });
                                }
                            } catch (Exception e) {
                                // This catch covers parseApiResponse and the handoff to the
                                // executor.
                                e.printStackTrace();
                                Log.i(TAG, "parse Exception");
                                setValue(Resource2.error(dbSource.getValue(), "json format error"));
                            }

                        } else {
                            //设置错误状态，带上原来的缓存数据
                            Log.i(TAG, "not json format");
                            setValue(Resource2.error(dbSource.getValue(), "data not json format"));
                        }
                    }

                    @Override
                    public void onException(Throwable t) {
                        // Detaching the loading source first keeps a later cache change from
                        // replacing this error state.
                        removeSource(dbSource);
                        //设置错误状态，带上原来的缓存数据
                        setValue(Resource2.error(dbSource.getValue(), t.getMessage()));
                    }

                    @Override
                    public void onHttpError(HttpException se, String errorData, boolean decodeFail) {
                        // The same as onException, but the message is the error body taken from
                        // the HTTP error.
                        removeSource(dbSource);
                        //设置错误状态，带上原来的缓存数据，并带上服务器返回的错误信息，可能是自定义格式，需要自己解析
                        setValue(Resource2.error(dbSource.getValue(), errorData));
                    }
                });
    }//end-fetchFromNetwork()

    // 将网络请求返回的数据解析为ApiType，这个由用户实现
    @MainThread
    protected abstract ApiType parseApiResponse(Object responseData);

    // 将网络请求的ApiType直接缓存进属于ResultType的DB中
    @WorkerThread
    protected abstract void saveCallResult(ApiType item);

    /**
     * 创建API的http请求.
     *
     * @return API的http请求
     */
    @MainThread
    protected abstract Observable<Object> createCall();

    /**
     * Returns null by default, meaning no page info. It runs on the async executor thread.
     */
    protected PageResult getPageResult(ApiType apiResponse) {
        return null;
    }

    /**
     * Returns this same object, typed as plain LiveData so callers only observe it.
     */
    public final LiveData<Resource2<ResultType>> getAsLiveData() {
        return this;
    }

    /**
     * Called on the main thread in the constructor and again after each successful save.
     */
    @MainThread
    protected abstract LiveData<ResultType> loadFromDb();

    /**
     * Receives the first value the cache emits. True starts a network fetch, and false keeps
     * serving the cache as success.
     */
    @MainThread
    protected abstract boolean shouldFetch(ResultType data);
}
