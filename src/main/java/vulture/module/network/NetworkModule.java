/*
 * Keeps the latest NetworkState for the module container and turns each change into container
 * messages. The constructor subscribes to the dispatcher and registers the broadcast receiver.
 * setContainer then schedules a one-off query 500 ms later, so a state exists even if no broadcast
 * arrives. Every state change is broadcast with code 2000, and a switch onto mobile is also
 * forwarded to the activity proxy module with code 2002.
 */
package vulture.module.network;

import android.content.Context;
import android.content.IntentFilter;
import android.log.L;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;

import com.valvirex.shared.call.NetworkState;

import common.network.NetworkAvailabilityChecker;

import vulture.module.base.Module;
import vulture.module.base.ModuleContainer;
import vulture.module.base.ModuleTag;

public class NetworkModule implements Module,NetworkStateListener {

    private Context context;
    private ModuleContainer container;
    /**
     * Null until the first state arrives; volatile so the delayed check sees a value set by
     * another thread before it takes the lock.
     */
    private volatile NetworkState currentState = null;
    private Object stateLock = new Object();
    private NetworkAvailabilityChecker checker;

    public NetworkModule(Context context) {
        this.context = context;
        checker = new NetworkAvailabilityChecker(context);
        NetworkStateDispatcher.getInstance().addListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // receiver is already set here, because field initializers run before the constructor body
        // even though its declaration comes later.
        context.registerReceiver(receiver, intentFilter);
    }

    private NetstateChangeReceiver receiver = new NetstateChangeReceiver();

    @Override
    public void destroy() {
        context.unregisterReceiver(receiver);
    }

    @Override
    public ModuleTag getModuleTag() {
        return ModuleTag.NETWORK_MODULE;
    }

    @Override
    public void onMessage(ModuleTag sender, Message message) {

    }

    @Override
    public void setContainer(ModuleContainer container) {
        this.container = container;
        scheduleInitialCheck();
    }


    private Runnable initialCheck = new Runnable() {
        @Override
        public void run() {
            // Skips the query when a broadcast already delivered a state; the second check under
            // stateLock stops two runs from both querying.
            if (currentState != null) {
                return;
            }

            synchronized (stateLock) {
                if (currentState != null) {
                    return;
                }

                NetworkState state = NetworkStateHelper.getNetworkState(context,null);
                onStateChanged(state);
            }
        }
    };
    public void scheduleInitialCheck() {
        // new Handler() binds to the calling thread's Looper, so setContainer must be called on a
        // thread that has one, and the check later runs on that thread.
        Handler dispatchHandler = new Handler();
        dispatchHandler.postDelayed(initialCheck, 500);
    }

    @Override
    public void onStateChanged(NetworkState networkState) {
        L.i(networkState.getType()+networkState.getIpAddr());
        // 切换到移动网络时额外通知
        if ((currentState == null || currentState.getType() != NetworkState.NetworkType.MOBILE) && (networkState.getType() == NetworkState.NetworkType.MOBILE)) {
            Message message = Message.obtain();
            message.obj = networkState;
            message.what = 2002;
            container.forwardMessage(ModuleTag.NETWORK_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, message);
        }

        setCurrentState(networkState);

        // 网络状态变化通知
        Message message = Message.obtain();
        message.obj = networkState;
        message.what = 2000;
        container.sendMessage(ModuleTag.NETWORK_MODULE, message);

    }

    public void setCurrentState(NetworkState currentState) {
        this.currentState = currentState;
    }

    public NetworkState getCurrentState() {
        return currentState;
    }
}
