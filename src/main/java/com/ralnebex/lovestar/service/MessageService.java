/*
 * Android service that, once application initialisation has finished, wires up the messaging
 * plumbing. It registers the message and socket listeners, one system connectivity receiver, three
 * receivers on LiaoBroadcastManager, send-box observers, foreground and background observers, and
 * five domain event listeners. It also schedules a ping through AlarmReceiver. init() runs at most
 * once per instance and is retried from every onStartCommand, which covers an onCreate that came
 * before application initialisation finished. Each start command also binds PushService, and the
 * connection restarts and rebinds PushService whenever it disconnects. onDestroy undoes the
 * registrations.
 */
package com.ralnebex.lovestar.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.netease.nis.bugrpt.CrashHandler;
import com.netease.nis.bugrpt.user.UserStrategy;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.promotion.PromotionType;
import com.ralnebex.inno.lovestar.client.core.app.status.AppStatusFacade;
import com.ralnebex.inno.lovestar.client.core.app.status.AppStatusType;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.network.NetworkEnvironment;
import com.ralnebex.inno.lovestar.client.javabehind.defer.LbConfig;
import com.ralnebex.inno.lovestar.client.javabehind.event.bus.SystemEventBus;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.CalendarEventManager;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.ChecklistEventManager;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MeEventManager;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MomentEventManager;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.SocketEventManager;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.UserEventManager;
import com.ralnebex.inno.lovestar.client.javabehind.event.model.system.PromotionChangedEvent;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.SystemPromotion;
import com.ralnebex.lovestar.audio.event.AppStatusEvent;
import com.ralnebex.lovestar.channel.AndroidChannel;
import com.ralnebex.lovestar.homepage.PromotionUtils;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.kiss.event.EventBusCreator;
import com.ralnebex.lovestar.message.SendBoxManager;
import com.ralnebex.lovestar.messagelistener.MessageListenerRegister;
import com.ralnebex.lovestar.messagepush.LoveStarPushManager;
import com.ralnebex.lovestar.modules.application.AppInitStart;
import com.ralnebex.lovestar.push.NotificationManager;
import com.ralnebex.lovestar.service.broadcast.AlarmReceiver;
import com.ralnebex.lovestar.service.broadcast.LbBroadcastReceiver;
import com.ralnebex.lovestar.service.broadcast.MultimediaDownloadFinishReceiver;
import com.ralnebex.lovestar.service.broadcast.NetworkConnectStatusChangedReceiver;
import com.ralnebex.lovestar.service.broadcast.ReadMessageReceiver;
import com.ralnebex.lovestar.service.keeplive.SelfStartUpManager;
import com.ralnebex.lovestar.service.listenerimpl.CalendarEventListenerImpl;
import com.ralnebex.lovestar.service.listenerimpl.CheckListEventListenerImpl;
import com.ralnebex.lovestar.service.listenerimpl.CoupleBindStatusEventListenerImpl;
import com.ralnebex.lovestar.service.listenerimpl.JavaBehindMessageListenerImpl;
import com.ralnebex.lovestar.service.listenerimpl.MomentEventListenerImpl;
import com.ralnebex.lovestar.service.listenerimpl.MoodEventListenerImpl;
import com.ralnebex.lovestar.service.listenerimpl.SendBoxListenerImpl;
import com.ralnebex.lovestar.service.listenerimpl.SocketEventListenerImpl;
import com.ralnebex.lovestar.unlock.GestureLockDisplayHelper;
import com.ralnebex.lovestar.utils.GroundDetector;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MessageService extends Service {

    /**
     * Window passed to setWindow. The ping alarm may fire anywhere from 296000 to 300000 ms after
     * it is set.
     */
    private static final int WINDOW_LENGTH_MILLIS = 4000;
    /**
     * Assigned only in init(), so it stays null until some instance has finished init. The static
     * sendPingWithAlarm() needs it to build the PendingIntent and reach AlarmManager.
     */
    private static MessageService messageService;

    /**
     * Set at the start of init() so that later onStartCommand calls skip the whole setup.
     */
    private boolean isInit = false;

    /**
     * The four receivers are created in initReceivers() and stay null if init() returns early.
     */
    private LbBroadcastReceiver messageReceived;
    private ReadMessageReceiver readMessageReceiver;
    private NetworkConnectStatusChangedReceiver networkConnectStatusChangedReceiver;
    private MultimediaDownloadFinishReceiver multimediaDownloadBroadcastReceiver;

    /**
     * Creation time of this service, used in the service log and by the network receiver.
     */
    private String m_createTime;
    private final MessageListenerRegister listenerRegister = new MessageListenerRegister();

    private CoupleBindStatusEventListenerImpl boundCoupleEventListener;
    private CheckListEventListenerImpl loveListEventListener;
    private MoodEventListenerImpl moodEventListener;
    private CalendarEventListenerImpl calendarEventListener;
    private MomentEventListenerImpl momentEventListener;

    /**
     * If the service is already running, this only delivers another onStartCommand, and init()
     * inside it returns at once once it has run.
     */
    public static void actionStartService(Context context) {
        context.startService(new Intent(context, MessageService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new stub, and basicTypes does nothing with its arguments.
        return new ProcessConnection.Stub() {
            @Override
            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) {
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    private void init() {
        // Returns without setting isInit while application initialisation is incomplete, so a
        // later onStartCommand can still run the setup.
        if (!AppInitStart.INSTANCE.getWhetherCompleteInitializationAction() || isInit) return;
        isInit = true;
        messageService = this;
        // Must be set before initReceivers(), which hands it to the network receiver, and before
        // writeLog(), which prints it.
        m_createTime = CacheManager.get().getNowString();

        registerJavaBehindDataListener();
        initReceivers();
        // Registered on the Context because the system sends the connectivity broadcast. It must
        // follow initReceivers(), which creates the receiver object.
        this.registerReceiver(networkConnectStatusChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerSendBoxListenerInService();
        SelfStartUpManager.get().startKeepServiceAlive(this);
        GestureLockDisplayHelper.get();
        registerReceivers();
        registerGroundDetector();
        addObservers();
        // Runs after messageService is assigned; otherwise the alarm branch would find it null and
        // schedule nothing.
        sendPingWithAlarm();

        writeLog("service on create");
        initCrashHandler();
        // The listeners must exist before registerListener(), which would otherwise register null
        // references.
        initListenerImpl();
        registerListener();
    }

    /**
     * Three cases. If already registered, it does nothing. If the register still holds a listener,
     * that listener is re-registered. Otherwise a new message listener is registered and a socket
     * listener is added. So the socket listener is added only on the first path, not on a
     * re-registration.
     */
    private void registerJavaBehindDataListener() {
        TMLogUtils.log("registerJavaBehindDataListener() isRegistered: " + listenerRegister.isRegistered() + " isContainsListener: " + listenerRegister.containsListener());
        if (listenerRegister.isRegistered()) {
            return;
        }

        if (listenerRegister.containsListener()) {
            listenerRegister.register();
        } else {
            listenerRegister.register(new JavaBehindMessageListenerImpl());
            SocketEventManager.INSTANCE.register(new SocketEventListenerImpl());
        }
    }

    private void initReceivers() {
        messageReceived = new LbBroadcastReceiver(this);
        readMessageReceiver = new ReadMessageReceiver();
        networkConnectStatusChangedReceiver = new NetworkConnectStatusChangedReceiver(m_createTime);
        multimediaDownloadBroadcastReceiver = new MultimediaDownloadFinishReceiver();
    }

    private void registerSendBoxListenerInService() {
        SendBoxListenerImpl sendBoxListener = new SendBoxListenerImpl();
        // observe the upload statuses of outgoing messages
        SendBoxManager.get().observeType(sendBoxListener, 1824, 0);
        // The same listener instance is observed for all three send-box types.
        SendBoxManager.get().observeType(sendBoxListener, 1808, 0);
        SendBoxManager.get().observeType(sendBoxListener, 1823, 0);
    }

    /**
     * These three receivers go through LiaoBroadcastManager rather than the Context, and
     * unregisterReceiver() removes them from the same manager.
     */
    private void registerReceivers() {
        registerMultimediaDownloadBroadcast();
        registerReceivedMessageBroadcast();
        registerReceivedOtherDeviceReadMessageEventBroadcast();
    }

    private void registerMultimediaDownloadBroadcast() {
        IntentFilter multimediaDownloadBroastIntentFilter = new IntentFilter("com.ralnebex.lovestarbankMULTIMEDIA_DOWNLOAD_TAG");
        // All three filters use priority -100 and the default category.
        multimediaDownloadBroastIntentFilter.setPriority(-100);
        multimediaDownloadBroastIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        LiaoBroadcastManager.getInstance().registerReceiver(multimediaDownloadBroadcastReceiver, multimediaDownloadBroastIntentFilter);
    }

    private void registerReceivedMessageBroadcast() {
        IntentFilter receivedMessageBroadcastFilter = new IntentFilter("com.ralnebex.lovestarbankactivity.LOCATION_RECEIVE_MESSAGE");
        receivedMessageBroadcastFilter.setPriority(-100);
        receivedMessageBroadcastFilter.addCategory(Intent.CATEGORY_DEFAULT);
        LiaoBroadcastManager.getInstance().registerReceiver(messageReceived, receivedMessageBroadcastFilter);
    }

    private void registerReceivedOtherDeviceReadMessageEventBroadcast() {
        IntentFilter readMessageIntentFilter = new IntentFilter("com.ralnebex.lovestarbankactivity.readmsg");
        readMessageIntentFilter.setPriority(-100);
        readMessageIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        LiaoBroadcastManager.getInstance().registerReceiver(readMessageReceiver, readMessageIntentFilter);
    }

    private void addObservers() {
        // Starts AppBackgroundManager before the foreground and background observers are attached.
        AppBackgroundManager.get().startup();
        addForegroundStatusObserver();
    }

    private void addForegroundStatusObserver() {
        // On entering the foreground, AppStatusEvent(false) is posted and all notifications are
        // cleared unconditionally.
        AppStatusFacade.addObserver(AppStatusType.FOREGROUND, () -> {
            EventBusCreator.get().post(new AppStatusEvent(false));

            LoveStarPushManager.get().clearNotification();
            NotificationManager.get().cancelAll();
        });
        // On entering the background, AppStatusEvent(true) is posted. Notifications are cleared
        // only when pushes are not posted by the local device; otherwise they are left for that
        // path to show.
        AppStatusFacade.addObserver(AppStatusType.BACKGROUND, () -> {
            EventBusCreator.get().post(new AppStatusEvent(true));

            if (!LoveStarPushManager.get().isPostPushByLocalDevice()) {
                LoveStarPushManager.get().clearNotification();
                NotificationManager.get().cancelAll();
            }
        });
    }

    /**
     * Schedules a single ping 296000 units ahead by one of two paths. When pushes are posted by
     * the local device, an AlarmReceiver task is queued on IOController. Otherwise an exact-window
     * alarm is set, which needs an initialised service and API 19 or higher; on older versions
     * nothing is scheduled.
     */
    public static void sendPingWithAlarm() {
        if (LoveStarPushManager.get().isPostPushByLocalDevice()) {
            IOController.get().queueExecuteJavaBehindTask((Runnable) () -> new AlarmReceiver().onReceive(), 296000);
        } else {
            if (messageService != null) {
                if (Build.VERSION.SDK_INT >= 19) {
                    Intent intent = new Intent(messageService, AlarmReceiver.class);
                    intent.setAction(AlarmReceiver.class.getName());
                    // The VdsAgent calls bracket PendingIntent creation and receive the same
                    // arguments plus the result.
                    VdsAgent.onPendingIntentGetBroadcastBefore(messageService, 0, intent, 0);
                    // The same component, action and request code 0 give the same PendingIntent
                    // each time, so a new setWindow replaces any pending ping alarm instead of
                    // adding a second one.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(messageService, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                    VdsAgent.onPendingIntentGetBroadcastAfter(messageService, 0, intent, 0, pendingIntent);
                    AlarmManager alarm = (AlarmManager) messageService.getSystemService(Context.ALARM_SERVICE);
                    // getSystemService can return null, and in that case the ping is skipped
                    // silently.
                    if (alarm != null) {
                        // Example: if called at time T, RTC_WAKEUP lets the ping fire between
                        // T+296000 and T+300000 ms, and it can wake the device.
                        alarm.setWindow(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 296000L, WINDOW_LENGTH_MILLIS, pendingIntent);
                    }
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        // Tears down in the order init set up: the system receiver, then the in-app receivers,
        // then the message listener, then the domain listeners.
        // The receiver is null when init never ran (application initialisation not yet done).
        if (networkConnectStatusChangedReceiver != null) {
            this.unregisterReceiver(networkConnectStatusChangedReceiver);
        }
        unregisterReceiver();
        unregisterJavaBehindDataListener();
        unregisterListeners();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        // Retries the setup that onCreate may have skipped, and returns at once if it already ran.
        init();
        SelfStartUpManager.get().onStartCommand(intent);
        Intent serviceIntent = new Intent(this, PushService.class);
        // Binds PushService with BIND_IMPORTANT on every start command; mServiceConnection
        // restores the binding if it drops.
        this.bindService(serviceIntent, this.mServiceConnection, Context.BIND_IMPORTANT);
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and then init() again.
        return Service.START_STICKY;
    }

    /**
     * Keeps PushService running. A disconnect triggers a restart and a rebind, and any exception
     * from either is printed instead of being thrown. The binder from onServiceConnected is
     * ignored.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            try {
                Intent serviceIntent = new Intent(MessageService.this, PushService.class);
                startService(serviceIntent);

                serviceIntent = new Intent(MessageService.this, PushService.class);
                bindService(serviceIntent, mServiceConnection, Context.BIND_IMPORTANT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {
        }
    };

    /**
     * Removes only the three LiaoBroadcastManager receivers; onDestroy unregisters the Context
     * receiver separately.
     */
    private void unregisterReceiver() {
        LiaoBroadcastManager.getInstance().unregisterReceiver(messageReceived);
        LiaoBroadcastManager.getInstance().unregisterReceiver(readMessageReceiver);
        LiaoBroadcastManager.getInstance().unregisterReceiver(multimediaDownloadBroadcastReceiver);
    }

    private void unregisterJavaBehindDataListener() {
        TMLogUtils.log("unregisterJavaBehindDataListener()");
        listenerRegister.unregister();
    }

    private void unregisterListeners() {
        // The listeners are made together in init; none exists when init never ran.
        if (loveListEventListener == null) {
            return;
        }
        MeEventManager.INSTANCE.unregister(boundCoupleEventListener);
        ChecklistEventManager.INSTANCE.unregister(loveListEventListener);
        UserEventManager.INSTANCE.unregister(moodEventListener);
        CalendarEventManager.INSTANCE.unregister(calendarEventListener);
        MomentEventManager.INSTANCE.unregister(momentEventListener);
    }

    /**
     * Delivered because registerListener() registers this service on SystemEventBus. The work is
     * posted to the UI handler, and image URLs are preloaded only for the two home-page promotion
     * types.
     */
    @Subscribe
    public void handle(PromotionChangedEvent event) {
        UiHandlers.post(() -> {
            // Any exception is caught and printed, so a malformed event does not escape the posted
            // task.
            try {
                List<SystemPromotion> promotionList = event.getPromotionList();
                if (event.getPromotionType() == PromotionType.HOME_PAGE_SQUARE
                        || event.getPromotionType() == PromotionType.HOME_PAGE_WINDOWS) {
                    PromotionUtils.preloadValidPromotionImgUrl(promotionList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Each entry is prefixed with the creation time and a CRLF, which ties the log lines to this
     * service instance.
     */
    private void writeLog(String content) {
        String info = "Service Created:" + m_createTime;
        CacheManager.get().writeLog(info + "\r\n" + content);
    }

    private void registerGroundDetector() {
        // On entering the background, deletion of pending files starts. The foreground callback is
        // empty. Each init() adds one listener.
        GroundDetector.get().addListener(new GroundDetector.Listener() {
            @Override
            public void onEnteredForeground() {
            }

            @Override
            public void onEnteredBackground() {
                FileManager.getInstance().startDeletePendingFiles();
            }
        });
    }

    private void initCrashHandler() {
        if (LbConfig.INSTANCE.getNetworkEnvironment() != NetworkEnvironment.RELEASE) {
            return;
        }
    }

    private static void initCrashReporting() {
        long userId;
        try {
            userId = Me.get().getUserId();
        } catch (Exception ex) {
            try {
                Logger.info(ex.getMessage());
            } catch (Exception e) {
                Logger.log(e);
                return;
            }
            userId = 0L;
        }

        try {
            UserStrategy strategy = new UserStrategy(ContextUtils.getSharedContext());
            strategy.setChannel(AndroidChannel.getInstance().getChannelName());
            if (userId > 0) {
                strategy.setUserId(String.valueOf(userId));
            }
            CrashHandler.init(ContextUtils.getSharedContext(), strategy);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    private void initListenerImpl() {
        boundCoupleEventListener = new CoupleBindStatusEventListenerImpl();
        loveListEventListener = new CheckListEventListenerImpl();
        moodEventListener = new MoodEventListenerImpl();
        calendarEventListener = new CalendarEventListenerImpl();
        momentEventListener = new MomentEventListenerImpl();
    }

    /**
     * The service itself is also registered on SystemEventBus, which enables
     * handle(PromotionChangedEvent).
     */
    private void registerListener() {
        MomentEventManager.INSTANCE.register(momentEventListener);
        MeEventManager.INSTANCE.register(boundCoupleEventListener);
        ChecklistEventManager.INSTANCE.register(loveListEventListener);
        UserEventManager.INSTANCE.register(moodEventListener);
        CalendarEventManager.INSTANCE.register(calendarEventListener);
        SystemEventBus.INSTANCE.register(this);
    }
}
