/*
 * Presenter for the main screen: it binds to or starts the chat service and fetches unread counts,
 * medicine version and list, patient info, app version, transplant-year hint, doctor stop-visit
 * notices and the doctor list, passing each result back to a MainView. Each network call builds a
 * body with createParams from an optional parameter map and a request code, passes the service
 * call to request, and handles the result in an OnModelAcceptChangeListener callback. State shared
 * across calls is the chat Messenger and ServiceConnection, which unbindChatService takes from
 * bindChatService, and the receiver and view that registerProgressReceiver sets up for download
 * progress.
 */
package com.jalvaza.hpatient.module.comm_main;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.api.HttpParams;
import com.jalvaza.hpatient.bean.doctor.DoctorBean;
import com.jalvaza.hpatient.bean.medicine.MedicineNewBean;
import com.jalvaza.hpatient.bean.medicine.MedicineVersionBean;
import com.jalvaza.hpatient.bean.mine_setting.VersionBean;
import com.jalvaza.hpatient.bean.patientlist.UnreadNumBean;
import com.jalvaza.hpatient.module.mine_version.UpdateUtil;

import java.util.HashMap;
import java.util.List;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.base.loading.LoadingManager;
import lib.quasar.chat.ChatService;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.manager.SharedPerferenceManager;
import lib.quasar.db.table.User;
import lib.quasar.util.ServiceUtil;

import okhttp3.RequestBody;

public class MainPresenter implements BasePresenter {

    /**
     * Set only when the chat service connects; until then it is null, and unbindChatService's
     * catch absorbs the resulting failure.
     */
    private Messenger mMessenger = null;//发射器
    /**
     * Kept so unbindChatService can unbind the same connection; if bindChatService returned early
     * because ChatService was already running, it keeps its previous value and may stay null, in
     * which case no unbind is attempted.
     */
    private ServiceConnection service = null;
    /**
     * Created by registerProgressReceiver and checked for null before unregistering.
     */
    private DownApkProgressReceiver receiver;
    /**
     * The view that DownApkProgressReceiver reports to; set in registerProgressReceiver.
     */
    private MainView versionView;

    /**
     * 开启服务
     */
    void bindChatService(MainView mainView) {
        // When ChatService is reported running, nothing is bound and the connection field is left
        // as it was.
        if (ServiceUtil.isServiceRunning(ChatService.class.getSimpleName())) {
            return;
        }
        final Intent intent = new Intent(BaseApp.getContext(), ChatService.class);
        service = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                Log.e("WebSocketClient", "接受消息[连接成功] ==> 回调线程 = " + Thread.currentThread().getName());
                // Wraps the binder in a Messenger so later sends, including the unbind notice,
                // reach the service's handler.
                mMessenger = new Messenger(binder);
                try {
                    Message msg = Message.obtain();
                    // TYPE_SUCC is the first message sent after connecting; its meaning lies with
                    // ChatService.
                    msg.what = ChatService.TYPE_SUCC;
                    mMessenger.send(msg);
                } catch (Exception e) {
                    Log.e("WebSocketClient", "聊天服务 ==> " + e.getMessage(), e);
                }
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.e("WebSocketClient", "聊天服务 ==> 连接失败");
            }
        };
        // BIND_AUTO_CREATE creates the service if needed and keeps it alive while bound; the
        // connection callbacks run later, so mMessenger is still null when this method returns.
        BaseApp.getContext().bindService(intent, service, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解除服务绑定
     */
    void unbindChatService() {
        // TYPE_UNBIND goes out before unbinding; a null mMessenger or a dead binder throws, and the
        // empty catch ignores it so unbinding still runs.
        try {
            Message msg = Message.obtain();
            msg.what = ChatService.TYPE_UNBIND;
            msg.replyTo = null;
            mMessenger.send(msg);
        } catch (Exception e) {
        }
        if (service != null) {
            BaseApp.getContext().unbindService(service);
        }
    }

    /**
     * 刷新消息小红点
     */
    final void refreshMessage(final MainView view) {
        // Sends the logged-in patient's id and a user type of "2", the same pair loadPatientInfo
        // sends.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", DBManager.getInstance().syncGetUserModel().getPatientid());
        params.put("user_type", "2");
        RequestBody body = createParams(params, "00090028");
        request(HttpClient.getSingleHolder().getHttpService().getMsgUnreadNum(body), new OnModelAcceptChangeListener<UnreadNumBean>() {
            @Override
            public void modelSucc(UnreadNumBean bean, String requestId) {
                // Replaces the badge with the server's count; a failed request leaves the badge as
                // it was.
                view.setBadgeNumber(bean.getCount());
            }

            @Override
            public void modelFail() {
            }
        });
    }

    void initAdapter(final MainView view, FragmentManager fragmentManager) {
        if (view == null) {
            return;
        }
        view.setPagerAdapter(new MainAdapter(fragmentManager));

        // Sums message_num over the stored messages for the current patient: stored counts 2, 0
        // and 5 give 7, and an empty list gives 0.
        int menuPagerNumber = 0;
        List<lib.quasar.db.table.Message> messageList = DBManager.getInstance().getMessageList(getPatientId());
        for (lib.quasar.db.table.Message message : messageList) {
            menuPagerNumber += message.getMessage_num();
        }
        view.setMenuPager(menuPagerNumber);
    }

    /**
     * 开启服务
     */
    void startChatService(MainView mainView) {
        // Starting, unlike binding, keeps ChatService running after any binding ends until it is
        // stopped; the same running check makes a repeat call do nothing.
        if (ServiceUtil.isServiceRunning(ChatService.class.getSimpleName())) {
            return;
        }
        final Intent intent = new Intent(BaseApp.getContext(), ChatService.class);
        BaseApp.getContext().startService(intent);
    }

    /**
     * 获取药品版本号
     */
    void getMedicineVersion(final MainView view) {
        RequestBody body = createParams(null, "00120002");
        request(HttpClient.getSingleHolder().getHttpService().getMedicineVersion(body), new OnModelAcceptChangeListener<MedicineVersionBean>() {
            @Override
            public void modelSucc(MedicineVersionBean bean, String requestId) {
                // A null result is ignored; otherwise the server's medicine version number goes to
                // the view for comparison.
                if (bean == null) {
                    return;
                }
                view.compearMedicineVersion(bean.getMedicineinfo().getVersion_num());
            }
        });
    }

    /**
     * 更新药品列表
     */
    void updateMedicine(final MainView view, final long medicineVersion) {
        RequestBody body = createParams(null, "00120003");
        request(HttpClient.getSingleHolder().getHttpService().updateMedicine(body), new OnModelAcceptChangeListener<List<MedicineNewBean>>() {
            @Override
            public void modelSucc(List<MedicineNewBean> bean, String requestId) {
                if (bean == null) {
                    return;
                }
                // The version passed in is handed back unchanged together with the new list.
                view.updateOrSaveMedicine(bean, medicineVersion);
            }

            @Override
            public void modelFail() {
                // On failure, DBManager.saveMedicine runs only while the stored version number is
                // -1; any other value leaves the database untouched here.
                if (SharedPerferenceManager.getInstance().getVersionNum() == -1) {
                    DBManager.getInstance().saveMedicine();
                }
            }
        });
    }


    /**
     * 获取当前登录用户信息
     */
    void loadPatientInfo(final MainView view) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", DBManager.getInstance().syncGetUserModel().getPatientid());
        params.put("user_type", "2");
        RequestBody param = createParams(params, "00010002");
        request(HttpClient.getSingleHolder().getHttpService().getUserInfo(param), new OnModelAcceptChangeListener<User>() {
            @Override
            public void modelSucc(User bean, String requestId) {
                // Sends the user to login when real name or phone is empty, or when status is set
                // and not 1; a null status passes. E.g. status 0 with name and phone goes to
                // login, while status null with both fields saves the user.
                if (TextUtils.isEmpty(bean.getReal_name()) || TextUtils.isEmpty(bean.getPhone()) || (bean.getStatus() != null && bean.getStatus() != 1)) {
                    view.goLogin();
                } else {
                    DBManager.getInstance().setUserModel(bean);
                }
            }

            @Override
            public void modelFail() {
            }
        });
    }

    public void serviceSysVersion(MainView versionView) {
        HashMap<String, Object> params = new HashMap<>();
        // Asks for app type 3; a successful response is checked by compareVersion.
        params.put(HttpParams.APP_TYPE, 3);
        RequestBody param = createParams(params, "00120001");
        request(HttpClient.getSingleHolder().getHttpService().serviceSysVersion(param),
                new OnModelAcceptChangeListener<VersionBean>() {
                    @Override
                    public void modelSucc(VersionBean bean, String requestId) {
                        compareVersion(versionView, bean);
                    }

                    @Override
                    public void modelComplete() {
                        super.modelComplete();
                    }

                    @Override
                    public void modelFail() {
                        super.modelFail();
                    }
                });
    }

    private void compareVersion(MainView versionView, VersionBean bean) {
        try {
            PackageManager packageManager = BaseApp.getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(BaseApp.getContext().getPackageName(), 0);
            // Compares the installed versionCode with the server's version_number parsed as an
            // int: installed 12 and server "13" calls needUpdateVersion, while "12" or "11" calls
            // requestUserInfo.
            int currentVersionCode = packageInfo.versionCode;

            int net = Integer.parseInt(bean.getVersion_number());
            if (currentVersionCode < net) {
                versionView.needUpdateVersion(bean);
            } else {
                versionView.requestUserInfo();
            }
        } catch (Exception e) {
        }
    }

    public void updateVersion(MainView versionView, VersionBean bean) {
        // Only the APK URL from the bean is used.
        UpdateUtil.downloadFile(BaseApp.getContext(), bean.getApk_url());
    }

    public void registerProgressReceiver(MainView versionView) {
        // Stored before registering so the receiver has a view to report to as soon as broadcasts
        // arrive.
        this.versionView = versionView;
        receiver = new DownApkProgressReceiver();

        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this action reach DownApkProgressReceiver.
        filter.addAction("download_apk_progress");
        BaseApp.getContext().registerReceiver(receiver, filter);
    }

    public void unregisterProgressReceiver(MainView versionView) {
        // Unregisters only once registerProgressReceiver has created a receiver.
        if (receiver != null) {
            BaseApp.getContext().unregisterReceiver(receiver);
        }
    }

    public void transplantYearHint(MainView view) {
        HashMap<String, Object> params = new HashMap<>();
        Long patientid = DBManager.getInstance().syncGetUserModel().getPatientid();
        params.put("patientid", patientid);
        RequestBody param = createParams(params, "00010053");
        request(HttpClient.getSingleHolder().getHttpService().transplantYearHint(param),
                new OnModelAcceptChangeListener<MainBean>() {
                    @Override
                    public void modelFail() {
                        Log.d("MainTAG", "modelFail: ");
                    }

                    @Override
                    public void modelSucc(MainBean bean, String requestId) {
                        if (bean == null) {
                            return;
                        }
                        // Builds the hint text around the year count from the response; a null
                        // response shows nothing.
                        view.transplantYearHint("今天是您术后第" + bean.getYear() + "年了\n\n方舟祝您身体健康，万事如意");
                    }
                });
    }

    public void startScreenService(MainView mainView) {
        // ScreenListenerService sets up its screen-state listener in onStartCommand; stopping it
        // lets its onDestroy stop that listener.
        final Intent intent = new Intent(BaseApp.getContext(), ScreenListenerService.class);
        BaseApp.getContext().startService(intent);
    }

    public void stopSceenService() {
        final Intent intent = new Intent(BaseApp.getContext(), ScreenListenerService.class);
        BaseApp.getContext().stopService(intent);
    }

    public void getDortorStopVisit(MainView view) {
        HashMap<String, Object> params = new HashMap<>();
        Long patientid = DBManager.getInstance().syncGetUserModel().getPatientid();
        params.put("patientid", patientid);
        RequestBody param = createParams(params, "00010045");
        request(HttpClient.getSingleHolder().getHttpService().getDortorStopVisit(param),
                new OnModelAcceptChangeListener<List<OutVisitBean>>() {
                    @Override
                    public void modelFail() {
                        Log.d("MainTAG", "modelFail: ");
                    }

                    @Override
                    public void modelSucc(List<OutVisitBean> bean, String requestId) {
                        // A null list is ignored, but an empty list still reaches
                        // showOutVisitDialog.
                        if (bean == null) {
                            return;
                        }
                        Log.d("getDortorStopVisitTAG", "modelSucc: " + bean.size());
                        view.showOutVisitDialog(bean);
                    }
                });
    }

    public void requestDoctorList(MainView view) {
        // The cast requires the view to be a MainActivity; any other MainView implementation
        // throws ClassCastException here.
        LoadingManager.showAutoDismissDialog((MainActivity) view);
        //我的医生
        RequestBody param3 = createParams(null, "00010007");
        request(HttpClient.getSingleHolder().getHttpService().doctorList(param3), new OnModelAcceptChangeListener<List<DoctorBean>>() {
            @Override
            public void modelSucc(List<DoctorBean> bean, String requestId) {
                // The doctor list is stored in shared preferences as Gson JSON, and the loading
                // dialog is cancelled only on success.
                String doctorData = new Gson().toJson(bean);
                SharedPerferenceManager.getInstance().saveMineDoctorList(doctorData);
                LoadingManager.calcelLoading();
            }
        });
    }

    private class DownApkProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Progress defaults to 0 when the broadcast carries no "progress" extra, and goes to
            // the view saved by registerProgressReceiver.
            int progress = intent.getIntExtra("progress", 0);
            versionView.updateLoadProgress(progress);
        }
    }

    @Override
    public void recycler() {

    }
}
