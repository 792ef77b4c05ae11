/*
 * Keeps one OkHttp WebSocket to BaseConstant.SOCKET_URL and processes its frames. Bound clients
 * send Message codes through a Messenger, and those codes are handled on a dedicated
 * HandlerThread: TYPE_SUCC opens the socket, TYPE_RETRY reopens it after 5 s, and TYPE_UNBIND
 * cancels calls and pauses audio. A handshake frame stores its client_id and reports it through
 * ChatServicePresent. Every other frame carrying a Chat is stored and adjusted in the database,
 * broadcast within the package, and followed by a history fetch. A looping audio resource is
 * started on each start command.
 */
package lib.quasar.chat;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.util.Log;

import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.quasar.context.BaseApp;
import lib.quasar.context.BaseConstant;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.Chat;
import lib.quasar.db.table.User;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * 消息接收处理服务
 */
public final class ChatService extends Service {

    public static final int FOREGROUND_NOTIFICATION_ID = 0x3E9;
    /**
     * Action of the broadcast that carries each received Chat under MESSAGE_MODEL. setPackage
     * limits delivery to this app.
     */
    public static final String INTENT_NAME = "com.jalvaza.hpatient/lib.quasar.chat.ChatService";
    public static final String MAIN_NAME = "com.jalvaza.hpatient.module.comm_main.MainActivity";
    public static final String MESSAGE_MODEL = "message_model";
    /**
     * Message.what codes shared with bound clients and ChatServicePresent: 1000 and 1005 (re)open
     * the socket, 1007 tears it down, and 1003 or 1004 only log the handshake result.
     */
    public static final int TYPE_SUCC = 1000;
    public static final int TYPE_HANDLER_SUCC = 1003;
    public static final int TYPE_HANDLER_FAIL = 1004;
    public static final int TYPE_RETRY = 1005;
    public static final int TYPE_UNBIND = 1007;
    /**
     * retryOnConnectionFailure(false) leaves OkHttp without silent retries, so any connect failure
     * reaches onFailure, which decides whether to post TYPE_RETRY.
     */
    private final OkHttpClient socketClient = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .build();
    private final Request socketRequest = new Request.Builder()
            .url(BaseConstant.SOCKET_URL)
            .build();
    /**
     * Runs every handled Message, including the 5 s sleep before reconnecting, so that waiting
     * never blocks the main thread. It is quit in onDestroy.
     */
    private final HandlerThread mHandlerThread = new HandlerThread("HandlerThread");
    private MediaPlayer mMediaPlayer;
    /**
     * The current socket. socketConnect closes it and replaces it with a new one each time.
     */
    private WebSocket webSocket = null;
    private ChatServicePresent chatServicePresent = new ChatServicePresent();
    private Handler handler;
    /**
     * Wraps handler; onBind returns its binder, so Messages from clients are queued on the
     * HandlerThread.
     */
    private final Messenger mRemoteMessenger;

    public ChatService() {
        // Started before getLooper(), which returns null for a thread that is not yet alive.
        mHandlerThread.start();
        this.handler = new Handler(this.mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case TYPE_HANDLER_SUCC:
                        //握手成功
                        Log.e("WebSocketService", "onHandler[握手成功] ==> threadName[" + Thread.currentThread().getName() + "]");
                        break;
                    case TYPE_HANDLER_FAIL:
                        //握手失败
                        Log.e("WebSocketService", "onHandler[握手失败] ==> threadName[" + Thread.currentThread().getName() + "], 用户主动重新握手");
                        break;
                    case TYPE_RETRY:
                        //网络重连
                        SystemClock.sleep(5000);
                        socketConnect();
                        Log.e("WebSocketService", "onHandler[请求重连] ==> threadName[" + Thread.currentThread().getName() + "], 5000ms后发送重新连接消息");
                        break;
                    case TYPE_SUCC:
                        Log.e("WebSocketService", "onHandler[连接成功] ==> threadName[" + Thread.currentThread().getName() + "]");
                        // Despite its name, this code is the request to connect; a client sends it
                        // to open the socket.
                        socketConnect();
                        break;
                    case TYPE_UNBIND:
                        //关闭Socket
                        closeSocket();
                        break;
                    default:
                        break;
                }
            }
        };
        this.mRemoteMessenger = new Messenger(handler);
    }

    @Override
    public void onCreate() {
        Log.e("ChatService", "onCreate ==>");
        // Looping player for the raw resource named silent. It is started by onStartCommand and
        // paused by TYPE_UNBIND.
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silent);
        mMediaPlayer.setLooping(true);
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("ChatService", "onBind ==>");
        return mRemoteMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("ChatService", "onStartCommand ==>");
        // Playback starts on a fresh thread on every start command. startPlayMusic checks for null
        // because onDestroy releases and clears the player.
        new Thread(this::startPlayMusic).start();
        return super.onStartCommand(intent, flags, startId);
    }

    private void startPlayMusic() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    private void stopPlayMusic() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                // Pausing rather than stopping lets a later start() resume the same player without
                // calling prepare again.
                mMediaPlayer.pause();
            }
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.e("ChatService", "onStart ==>");
        super.onStart(intent, startId);
    }

    @Override
    public void onRebind(Intent intent) {
        Log.e("ChatService", "onRebind ==>");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("ChatService", "onUnbind ==>");
        return super.onUnbind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.e("ChatService", "onTaskRemoved ==>");
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        Log.e("ChatService", "onDestroy ==>");
        // Cancels every call of this client, including the WebSocket's.
        socketClient.dispatcher().cancelAll();
        // Quitting the looper discards pending messages, so a queued TYPE_RETRY never reconnects
        // after destruction.
        mHandlerThread.quit();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    private void socketConnect() {
        if (webSocket != null) {
            // Code 1000 is a normal closure. The old listener still receives onClosing and
            // onClosed, but its onFailure is not triggered by this close.
            webSocket.close(1000, "手动关闭Socket");
        }
        webSocket = socketClient.newWebSocket(socketRequest, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                Log.e("WebSocketService", "onOpen ==>");
            }

            @Override
            public void onMessage(WebSocket webSocket, String message) {
                // Empty text frames are ignored before parsing.
                if (message.isEmpty()) return;
                try {
                    // Malformed JSON, a null message_type or a missing sender id all throw inside
                    // this try. The frame is then logged and dropped, so no broadcast is sent for
                    // it.
                    ChatModel messageModel = new Gson().fromJson(message, ChatModel.class);
                    if (messageModel.isInit()) {
                        String client_id = messageModel.getClient_id();
                        // The client_id is saved locally before connectCallback sends it to the
                        // server. That call later posts TYPE_HANDLER_SUCC or TYPE_HANDLER_FAIL to
                        // handler.
                        DBManager.getInstance().updataUserClientId(client_id);
                        Log.e("WebSocketService", "onMessage[握手消息] ==> threadName[" + Thread.currentThread().getName() + "],  message = " + message);
                        chatServicePresent.connectCallback(client_id, handler);
                    } else {
                        //数据插入
                        Chat datasBean = messageModel.getDatas();
                        if (datasBean == null) {
                            return;
                        }

                        // The order matters here: insert, then set the recall role, then
                        // updateMessageStatus, then turn "recall" into "message", then updateChat.
                        // Reordering would store a different type or role.
                        DBManager.getInstance().insertChat(datasBean, datasBean.getReceiveid());
                        Long userType = DBManager.getInstance().syncGetUserModel().getPatientid();
                        // Status 2 gets a recall role: if sendid equals this patient's id the role
                        // is 0, otherwise it is 1.
                        if (datasBean.getStatus() == 2) {
                            // 撤回方: 0 为本人, 1 为对方
                            datasBean.setRecall_role(userType.equals(datasBean.getSendid()) ? 0 : 1);
                        }
                        DBManager.getInstance().updateMessageStatus(datasBean, datasBean.getRecall_role());
                        if (datasBean.getMessage_type().trim().equals("recall")) {
                            datasBean.setMessage_type("message");
                        }
                        DBManager.getInstance().updateChat(datasBean);
                        Log.d("ChatServiceTAG", "患者端onMessage   messageModel  ==>  " + datasBean.toString());
                        //显示数据
                        Intent intent = new Intent(INTENT_NAME);
                        intent.setPackage(getPackageName());
                        intent.putExtra(MESSAGE_MODEL, datasBean);
                        sendBroadcast(intent);
                        // A notification is considered only for messages not sent by this patient,
                        // and only while another app's task is on top.
                        if (!datasBean.getSendid().equals(DBManager.getInstance().syncGetUserModel().getPatientid()) && !isAppRunning()) {
                            Log.e("WebSocketService", "onMessage[通知消息] ==> threadName[" + Thread.currentThread().getName() + "],  message = " + message);
                            notifyMessage(datasBean);
                        }
                        // Runs after every stored chat frame and pulls server messages newer than
                        // the newest stored time.
                        chatServicePresent.loadOldMsg();
                    }
                } catch (Exception e) {
                    Log.e("WebSocketService", "onMessage[发送消息] ==> 发生异常");
                    Log.e("WebSocketService", e.getMessage(), e);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                Log.e("WebSocketService", "onMessage ==> bytes = " + bytes);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                Log.e("TWEB", "onClosing ==> code =" + code + ",  reason = " + reason);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                Log.e("TWEB", "onClosed ==> code =" + code + ",  reason = " + reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Log.e("TWEB", "onFailure ==> code =" + t.toString());
                String code = t.toString();
                // Matching is done on the exact toString text. A bare EOFException and a "Socket
                // closed" SocketException end silently, with no reconnect. Any other throwable,
                // such as a connect timeout, posts TYPE_RETRY.
                if ("java.io.EOFException".equals(code)) {
                    return;
                }
                if ("java.net.SocketException: Socket closed".equals(code)) {
                    return;
                }
                Message message = Message.obtain();
                message.what = TYPE_RETRY;
                handler.sendMessage(message);
            }
        });
    }

    private boolean msgIsOld(Chat chat) {
        // Scans the whole stored chat list and compares ids with equals. A null list counts as not
        // found.
        List<Chat> ret = DBManager.getInstance().getChatList();
        if (ret == null) {
            return false;
        }
        for (Chat item : ret) {
            if (chat.getId().equals(item.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断APP是否在前台运行
     */
    private boolean isAppRunning() {
        ActivityManager activityManager = (ActivityManager) BaseApp.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested. An empty list gives false; otherwise the result compares
        // that task's top activity package with this app's package.
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
        //栈顶应用
        return !list.isEmpty() && list.get(0).topActivity.getPackageName().equals(BaseApp.getContext().getPackageName());
    }

    private boolean msgIsMine(Chat chat) {
        User user = DBManager.getInstance().syncGetUserModel();
        // True when this patient is either the sender or the receiver of the chat.
        return chat.getSendid().equals(user.getPatientid()) || chat.getReceiveid().equals(user.getPatientid());
    }

    private void notifyMessage(Chat chat) {
    }

    private void closeSocket() {
        // Cancels all calls of this client, as onDestroy does, but keeps the HandlerThread running
        // so that TYPE_SUCC can reconnect.
        socketClient.dispatcher().cancelAll();
        stopPlayMusic();
    }
}
