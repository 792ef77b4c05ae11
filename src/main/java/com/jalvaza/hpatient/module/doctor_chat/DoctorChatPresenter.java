/*
 * Runs a patient's chat screen with one doctor. It pages message history from the messageContent
 * service into a DoctorChatAdapter, and it sends, recalls and deletes messages. It also compresses
 * and uploads pictures, saves images, and formats the doctor's visit schedule. initList must run
 * first, because refreshList, loadMore, deleteMsg and the broadcast receiver read the adapter,
 * recycler, doctorid and messageid that it stores. Older pages arrive through the adapter's
 * up-fetch hook and newer ones, in search mode, through load-more. Each sent message, and each
 * chat-service broadcast, triggers a full reload. Pictures flow from compressImage to uploadPhoto
 * to sendMessage, which needs the doctor name cached by getDoctorInfo.
 */
package com.jalvaza.hpatient.module.doctor_chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.listener.OnUpFetchListener;
import com.chad.library.adapter.base.module.BaseUpFetchModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.api.HttpClient;
import com.jalvaza.hpatient.bean.comm_album.AlbumPhotoBean;
import com.jalvaza.hpatient.bean.doctor.DoctorBean;
import com.jalvaza.hpatient.bean.doctor_chat.ChatMenuBean;
import com.jalvaza.hpatient.bean.doctor_chat.RequestUserImgBean;
import com.jalvaza.hpatient.bean.patientlist.MsgContent;
import com.jalvaza.hpatient.liveData.InstantMessenger;
import com.jalvaza.hpatient.module.comm_album.AlbumActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lib.quasar.base.frame.BasePresenter;
import lib.quasar.base.frame.OnModelAcceptChangeListener;
import lib.quasar.base.http.HttpResult;
import lib.quasar.compress.CompressManager;
import lib.quasar.compress.OnCompressChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.Chat;
import lib.quasar.db.table.User;
import lib.quasar.db.table.UserImg;
import lib.quasar.recycler.BaseCommonMultAdapter;
import lib.quasar.recycler.holder.RecyclerHolder;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;
import lib.quasar.recycler.manager.CrashPagerGridLayoutManager;
import lib.quasar.util.CalendarUtil;
import lib.quasar.util.CardUtil;
import lib.quasar.util.DateUtil;
import lib.quasar.util.ImageUtil;
import lib.quasar.util.LogUtil;
import lib.quasar.util.SpannableUtil;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.emoji.EmojiLayout;
import lib.quasar.widget.emoji.FaceFragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class DoctorChatPresenter implements BasePresenter {

    /**
     * A reply holding fewer items than this is treated as the last page: loadMore ends load-more
     * and refreshList turns up-fetch off. The number is never sent in a request, so it must match
     * the server's page length.
     */
    private static final int pageSize = 10;
    private String doctorid;
    /**
     * Id of a message to jump to, or -1 for none. After any fetch that brings it into the list, it
     * is reset to -1 so later fetches scroll normally. In search mode it is also the upper bound
     * of the first history request.
     */
    private long messageid;
    /**
     * Selects the paging rules in refreshList and loadMore. sendMessage sets it to false after a
     * successful send, so the next reload fetches the newest page instead of the searched window.
     */
    private boolean isFromSearch;
    private EmojiLayout emoji;

    private String doctorName;
    /**
     * Milliseconds in 24 hours (24 × 60 × 60 × 1000 = 86400000), the age limit used by
     * formatCurrentDayMsg.
     */
    private final long ONE_DAY = 86400000;
    private final LinkedList<ChatMenuBean> menuDatas = new LinkedList<>();
    private final CrashPagerGridLayoutManager menuManager = new CrashPagerGridLayoutManager(2, 4, 1);
    private final CrashPagerGridLayoutManager emojManager = new CrashPagerGridLayoutManager(1, 1, 1);
    /**
     * Created and registered by initBroadcast on the application context; it stays registered
     * until recycler() removes it.
     */
    private BroadcastReceiver reciveMessage;

    private DoctorChatAdapter chatAdapter;
    private RecyclerView chatRecycleView;
    private DoctorChatView view;
    /**
     * Passed to DoctorChatAdapter as its data list in initList, and searched by
     * getScrollMsgPosition.
     */
    private final ArrayList<MsgContent.MsgContentDetails> mDates = new ArrayList<>();

    /**
     * While true, camera and album taps in the menu go through requestDaily first. requestDaily
     * sets it to false once the action is allowed, so later taps act at once.
     */
    private boolean needLoadDaily = true;

    public DoctorChatPresenter() {
    }

    /**
     * A full reload of the newest history page that ends scrolled to the last item.
     */
    final void loadMessage() {
        refreshList(true, true);
    }

    /**
     * Caches the doctor's real name on success. sendMessage refuses to send while that name is
     * empty, so this must succeed before any message can go out.
     */
    public void getDoctorInfo(String doctorid) {
        User user = DBManager.getInstance().syncGetUserModel();
        Map<String, Object> map = new HashMap<>();
        map.put("doctorid", doctorid);
        map.put("patientid", user.getPatientid());
        RequestBody requestBody = createParams(map, "00010019");
        request(HttpClient.getSingleHolder().getHttpService().getDoctorInfo(requestBody), new OnModelAcceptChangeListener<DoctorBean>() {
            @Override
            public void modelSucc(DoctorBean doctorData, String errorCode) {
                doctorName = doctorData.getReal_name();
                view.showDoctorDetailInfo(doctorData);
                view.setDoctorDetailInfo(doctorData);
            }
        });
    }

    /**
     * Called by the load-more listener to fetch messages newer than the bottom of the list, and
     * appends them. op and id are added only in search mode.
     */
    private void loadMore(final boolean isScrollToBottom) {
        User user = DBManager.getInstance().syncGetUserModel();
        final HashMap<String, Object> map = new HashMap<>();
        map.put("userid", DBManager.getInstance().syncGetUserModel().getPatientid());
        map.put("other", doctorid);
        map.put("user_type", "2");
        // With an empty list it sends "gt" without an id; otherwise the boundary is the id of the
        // last (bottom) item.
        if (isFromSearch) {
            if (Objects.isNull(chatAdapter.getData()) || chatAdapter.getData().isEmpty()) {
                map.put("op", "gt");
            } else {
                map.put("op", "gt");
                map.put("id", chatAdapter.getData().get(chatAdapter.getData().size() - 1).getId());
            }
        }
        RequestBody requestBody = createParams(map, "00090022");
        Observable<HttpResult<List<MsgContent.MsgContentDetails>>> messageContent = HttpClient.getSingleHolder().getHttpService().messageContent(requestBody);
        // Auto load-more is switched off while the request runs. It is switched back on only when
        // a full page arrives.
        chatAdapter.getLoadMoreModule().setAutoLoadMore(false);
        request(messageContent, new OnModelAcceptChangeListener<List<MsgContent.MsgContentDetails>>() {
            @Override
            public void modelSucc(List<MsgContent.MsgContentDetails> chats, String errorCode) {
                if (!Objects.isNull(chats) && !chats.isEmpty()) {
                    chatAdapter.addData(chats);
                    // For example, 7 items (fewer than 10) end load-more for good, while a full 10
                    // re-enables it for the next page.
                    if (chats.size() < pageSize) {
                        chatAdapter.getLoadMoreModule().loadMoreEnd(true);
                    } else {
                        chatAdapter.getLoadMoreModule().setAutoLoadMore(true);
                        chatAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    }
                    chatAdapter.getLoadMoreModule().loadMoreComplete();
                    // If the jump target is now in the list, scroll to it and clear messageid so
                    // the jump happens only once.
                    if (messageid != -1) {
                        for (int i = 0; i < chatAdapter.getData().size(); i++) {
                            MsgContent.MsgContentDetails chat = chatAdapter.getData().get(i);
                            if (messageid == chat.getId()) {
                                chatRecycleView.scrollToPosition(i);
                                messageid = -1;
                                break;
                            }
                        }
                    } else {
                        if (isScrollToBottom) {
                            chatRecycleView.scrollToPosition(chatAdapter.getItemCount() - 1);
                        }
                    }
                } else {
                    // A null or empty reply means there is nothing newer, so load-more is ended.
                    chatAdapter.getLoadMoreModule().loadMoreEnd(true);
                }
            }

            @Override
            public void modelFail() {

            }
        });
    }

    /**
     * Fetches a page of history. With isReload true it replaces the list; otherwise it prepends
     * the page above the current top item, which is the up-fetch path. It then scrolls to the jump
     * target or, when asked, to the bottom.
     */
    public void refreshList(final boolean isScrollToBottom, boolean isReload) {
        User user = DBManager.getInstance().syncGetUserModel();
        final HashMap<String, Object> map = new HashMap<>();
        map.put("userid", DBManager.getInstance().syncGetUserModel().getPatientid());
        map.put("other", doctorid);
        map.put("user_type", "2");

        // In search mode every request uses "le": with an empty list the bound is messageid,
        // otherwise it is the id of the top item.
        if (isFromSearch) {
            if (Objects.isNull(chatAdapter.getData()) || chatAdapter.getData().isEmpty()) {
                map.put("op", "le");
                map.put("id", messageid);
            } else {
                map.put("op", "le");
                map.put("id", chatAdapter.getData().get(0).getId());
            }
        } else {
            // In normal mode a reload or an empty list sends "lt" without an id. Otherwise it
            // sends "le" with the top item's id, so the top item itself can come back in the
            // reply.
            if (Objects.isNull(chatAdapter.getData()) || chatAdapter.getData().isEmpty() || isReload) {
                map.put("op", "lt");
            } else {
                map.put("op", "le");
                map.put("id", chatAdapter.getData().get(0).getId());
            }
        }

        RequestBody requestBody = createParams(map, "00090022");
        Observable<HttpResult<List<MsgContent.MsgContentDetails>>> messageContent = HttpClient.getSingleHolder().getHttpService().messageContent(requestBody);
        BaseUpFetchModule upFetchModule = chatAdapter.getUpFetchModule();
        // Marks the up-fetch as busy before the request. It is cleared on a non-empty reply or a failure.
        // On an empty reply up-fetch is turned off instead, so it does not fire again.
        upFetchModule.setUpFetching(true);
        request(messageContent, new OnModelAcceptChangeListener<List<MsgContent.MsgContentDetails>>() {

            @Override
            public void modelSucc(List<MsgContent.MsgContentDetails> chats, String errorCode) {
                if (!Objects.isNull(chats) && !chats.isEmpty()) {
                    // A short page, e.g. 4 of 10, means the oldest messages are reached, so
                    // up-fetch is disabled while these items are still shown.
                    if (chats.size() < pageSize) {
                        upFetchModule.setUpFetchEnable(false);
                    }
                    upFetchModule.setUpFetching(false);
                    if (isReload) {
                        // The reply is reversed before display, so the adapter holds it in the
                        // opposite order to the server's list.
                        Collections.reverse(chats);
                        chatAdapter.setList(chats);
                        if (!isFromSearch) {
                            // In normal mode newer messages come only through reloads, so
                            // load-more is closed after each reload.
                            chatAdapter.getLoadMoreModule().loadMoreEnd(true);
                        }
                    } else {
                        // The "le" bound returns the current top item again; the reply's first
                        // element is dropped as that repeat before the rest is reversed and
                        // inserted at index 0. A one-item reply therefore inserts nothing.
                        chats.remove(0);
                        Collections.reverse(chats);
                        chatAdapter.addData(0, chats);
                    }
                    if (messageid != -1) {
                        for (int i = 0; i < chatAdapter.getData().size(); i++) {
                            MsgContent.MsgContentDetails chat = chatAdapter.getData().get(i);
                            if (messageid == chat.getId()) {
                                chatRecycleView.scrollToPosition(i);
                                messageid = -1;
                                // Returning here also skips the MessagePresent notice below when a
                                // jump target was found.
                                return;
                            }
                        }
                    } else {
                        if (isScrollToBottom) {
                            chatRecycleView.scrollToPosition(chatAdapter.getItemCount() - 1);
                        }
                    }
                    // Tells listeners on the "MessagePresent" channel that a non-empty page was
                    // loaded.
                    InstantMessenger.get().with("MessagePresent").postValue("modelSucc");
                } else {
                    upFetchModule.setUpFetchEnable(false);
                }
            }

            @Override
            public void modelFail() {
                // On failure only the busy flag is cleared; up-fetch stays enabled, so the next
                // pull retries.
                upFetchModule.setUpFetching(false);
            }
        });
    }

    /**
     * Hooks load-more to loadMore(false), so newer pages are appended without jumping to the
     * bottom. initList calls it only in search mode.
     */
    private void initLoadMoreConfig(BaseQuickAdapter<MsgContent.MsgContentDetails, BaseViewHolder> adapter) {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore(false);
            }
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
    }

    /**
     * A position of -1 means the last item. A position at or past the item count passes the count
     * itself: with 5 items, position 9 gives scrollToPosition(5).
     */
    public void scrollToItem(DoctorChatView view, final int position, RecyclerView mRecycler) {
        if (position == -1) {
            mRecycler.scrollToPosition(mRecycler.getAdapter().getItemCount() - 1);
        } else if (position >= mRecycler.getAdapter().getItemCount()) {
            mRecycler.scrollToPosition(mRecycler.getAdapter().getItemCount());
        } else {
            mRecycler.scrollToPosition(position);
        }
    }

    /**
     * Linear search of mDates by message id, returning the index or -1. msgId must not be null,
     * because equals is called on it.
     */
    public int getScrollMsgPosition(Long msgId) {
        for (int i = 0; i < mDates.size(); i++) {
            if (msgId.equals(mDates.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    //开始接诊/暂停接诊
    void startVisitOrStopVisit(DoctorChatView view, String mDoctorid) {
        // Asks the server for this doctor's visit schedule and shows it, formatted by
        // iteratorVisteInfo, after the "出诊：" prefix. A null reply is ignored.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("patientid", DBManager.getInstance().syncGetUserModel().getPatientid());
        hashMap.put("doctorid", mDoctorid);
        RequestBody bodyParams = createParams(hashMap, "00010046");
        request(HttpClient.getSingleHolder().getHttpService().startVisitOrStopVisit(bodyParams), new OnModelAcceptChangeListener<DoctorVisitStateBean>() {
            @Override
            public void modelSucc(DoctorVisitStateBean data, String errorCode) {
                if (data == null) {
                    return;
                }
                Log.d("MainTAG", "VisitInfo: " + iteratorVisteInfo(data.getVisitInfo()));
                view.setOutVisit("出诊：" + iteratorVisteInfo(data.getVisitInfo()));
            }

            @Override
            public void modelFail() {
                Log.d("MainTAG", "modelFail: ");
            }
        });
    }

    /**
     * On each broadcast with the chat-service action, reloads the newest page and scrolls to the
     * bottom. It only acts after initList has set the recycler and doctorid and the recycler has
     * an adapter. recycler() must unregister it, since it is held by the application context.
     */
    final void initBroadcast() {
        reciveMessage = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (chatRecycleView != null && !TextUtils.isEmpty(doctorid)) {
                    if (chatRecycleView.getAdapter() == null) {
                        return;
                    }
                    refreshList(true, true);
                }
            }
        };
        BaseApp.getContext().registerReceiver(reciveMessage, new IntentFilter("com.jalvaza.hpatient/lib.quasar.chat.ChatService"));
    }

    final void initList(RecyclerView chatRecycleView, DoctorChatView view, EmojiLayout emoji, String doctorid, long messageid, boolean isFromSearch) {
        // If either argument is null nothing is stored, and chatAdapter stays unset for every
        // method that uses it later.
        if (view == null || chatRecycleView == null) return;
        this.emoji = emoji;
        this.doctorid = doctorid;
        this.messageid = messageid;
        this.isFromSearch = isFromSearch;
        this.chatRecycleView = chatRecycleView;
        this.view = view;
        // (2).构造LayoutManager
        CrashLinearLayoutManager manager = new CrashLinearLayoutManager(BaseApp.getContext());

        // (3).构造Adapter
        chatAdapter = new DoctorChatAdapter(mDates, manager);
        // The adapter's event callback closes the emoji layout's menu.
        chatAdapter.setEventCallback(emoji::closeMenu);

        chatAdapter.setBaseView(view);

        //(4).构造Recycler
        view.setRecycler(chatRecycleView, chatAdapter, manager);

        chatAdapter.getUpFetchModule().setOnUpFetchListener(new OnUpFetchListener() {
            @Override
            public void onUpFetch() {
                // Pulling at the top loads the next older page without scrolling to the bottom.
                refreshList(false, false);
            }
        });
        chatAdapter.getUpFetchModule().setUpFetchEnable(true);
        // Clears the adapter before the first fetch, so refreshList and loadMore take their
        // empty-list branches.
        chatAdapter.setList(null);

        // Load-more exists only in search mode; only then can newer messages lie below the loaded
        // window.
        if (isFromSearch) {
            initLoadMoreConfig(chatAdapter);
        }
    }

    /**
     * Asks the server to recall one message. It sends both a full copy of the message tagged
     * "recall" and a small recall object, then lets the view refresh the list on success.
     */
    final void recallMessage(DoctorChatView view, RecyclerView chatRecycleView, MsgContent.MsgContentDetails chat) {
        if (view == null || chatRecycleView == null) return;
        if (chatRecycleView.getAdapter() == null) {
            return;
        }
        if (chat == null) return;
        // The status is set to 2 before the maps are built, because send_status, status and the
        // recall object all read it. It stays at 2 locally even if the request fails.
        chat.setStatus(2);
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("receive_name", chat.getReceive_name());
        // send_timestamp and send_datetime both carry the message's send_datetime string.
        datas.put("send_timestamp", chat.getSend_datetime());
        datas.put("message", chat.getMessage());
        datas.put("message_type", "recall");
        datas.put("id", chat.getId());
        datas.put("receiveid", chat.getReceiveid());
        datas.put("read_datetime", chat.getRead_datetime());
        datas.put("send_name", chat.getSend_name());
        datas.put("send_status", chat.getStatus());
        datas.put("sendid", chat.getSendid());
        datas.put("json_message_content", chat.getJson_message_content());
        datas.put("send_type", chat.getSend_type());
        datas.put("send_datetime", chat.getSend_datetime());
        datas.put("send_icon", chat.getSend_icon());
        datas.put("status", chat.getStatus());

        HashMap<String, Object> recall = new HashMap<>();
        recall.put("status", chat.getStatus());

        HashMap<String, Object> map = new HashMap<>();
        map.put("sendid", chat.getSendid());
        map.put("send_type", chat.getSend_type());
        // Role codes: the recipient is of type "d" and the sender of type "p"; the message's
        // receiver is sent as sendto, receiveid and doctorid.
        map.put("sendtotype", "d");
        map.put("sendertype", "p");
        map.put("sendto", chat.getReceiveid());
        map.put("receiveid", chat.getReceiveid());
        map.put("client_id", getClientId());
        map.put("doctorid", chat.getReceiveid());
        map.put("doctor_name", chat.getReceive_name());
        map.put("send_datetime", chat.getSend_datetime());
        map.put("recall", recall);
        map.put("datas", datas);
        RequestBody requestBody = createParams(map, "00090008");
        request(HttpClient.getSingleHolder().getHttpService().recallMessage(requestBody), new OnModelAcceptChangeListener<Object>() {
            @Override
            public void modelSucc(Object userInfo, String errorCode) {
                view.toast("消息撤回成功");
                view.refreshList(chatRecycleView);
            }

            @Override
            public void modelFail() {
                super.modelFail();
                view.toast("消息撤回失败");
            }
        });

    }

    /**
     * Sends a message of the given type ("message" for text, "picture" for uploaded image paths)
     * as a Chat record. It needs a cached doctor name, a doctorid and a client id; otherwise it
     * only shows a toast.
     */
    final void sendMessage(DoctorChatView view, RecyclerView chatRecycleView, final String msg, String msgType) {
        if (view == null || chatRecycleView == null) return;

        if (chatRecycleView.getAdapter() == null) {
            return;
        }

        String id = getClientId();
        if (!TextUtils.isEmpty(doctorName) && !TextUtils.isEmpty(doctorid) && !TextUtils.isEmpty(id)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("sendtotype", "d");
            map.put("sendertype", "p");
            map.put("sendto", doctorid);
            map.put("sendid", DBManager.getInstance().syncGetUserModel().getPatientid());
            map.put("client_id", id);
            Chat chat = new Chat();
            chat.setSendid(DBManager.getInstance().syncGetUserModel().getPatientid());
            chat.setSend_name(DBManager.getInstance().syncGetUserModel().getReal_name());
            // doctorid must be numeric; Long.parseLong throws NumberFormatException otherwise.
            chat.setReceiveid(Long.parseLong(doctorid));
            chat.setReceive_name(doctorName);
            chat.setMessage_type(msgType);
            chat.setMessage(msg);
            chat.setJson_message_content(msg);
            // Send time and read time are both set to getSecond() at the moment of sending.
            chat.setSend_datetime(getSecond());
            chat.setRead_datetime(getSecond());
            chat.setSend_type(1);
            chat.setStatus(0);
            chat.setSend_icon(DBManager.getInstance().syncGetUserModel().getIcon());
            map.put("datas", chat);
            RequestBody requestBody = createParams(map, "00090002");
            request(HttpClient.getSingleHolder().getHttpService().sendMsg(requestBody), new OnModelAcceptChangeListener<Chat>() {
                @Override
                public void modelSucc(Chat userInfo, String errorCode) {
                    view.toast("发送消息成功");
                    // Only text sends clear the input box; picture sends leave it alone.
                    if (msgType.equals("message")) {
                        view.clearInput();
                    }
                    // Leaving search mode first makes the reload below use "lt" and show the
                    // newest page, including the message just sent.
                    isFromSearch = false;
                    refreshList(true, true);
                }

                @Override
                public void modelFail() {
                    view.toast("发送消息失败");
                }

                @Override
                public void modelStart() {
                    super.modelStart();
                    // The send button is disabled when the request starts and enabled again in
                    // modelComplete, which blocks double sends.
                    view.changeSendCanClick(false);
                }

                @Override
                public void modelComplete() {
                    super.modelComplete();
                    view.changeSendCanClick(true);
                }

            });

        } else {
            ToastUtil.showCenterToast("好友信息初始化失败");
        }
    }

    /**
     * 注销消息广播接收器
     */
    @Override
    public void recycler() {
        if (reciveMessage == null) return;
        try {
            BaseApp.getContext().unregisterReceiver(reciveMessage);
        } catch (Exception e) {

        }
    }

    /**
     * 压缩，封装内部图片地址
     *
     * @param path     图片选择的仓库列表路径
     * @param fileName 文件名
     */
    final void compressImage(DoctorChatView view, RecyclerView chatRecycleView, ArrayList<AlbumPhotoBean> beanList, String path, String fileName) {
        if (beanList.isEmpty()) {
            return;
        }
        Observable.create((ObservableOnSubscribe<AlbumPhotoBean>) emitter -> {
            for (int i = 0; i < beanList.size(); i++) {
                AlbumPhotoBean bean = beanList.get(i);
                String picture = bean.getPicture();
                // The name keeps its leading separator: "/dir/img.jpg" gives "/img.jpg", and that
                // is the name used for the compressed file.
                String fileName1 = picture.substring(picture.lastIndexOf(File.separatorChar), picture.length());
                int width = bean.getWidth();
                int height = bean.getHeight();
                long sizeNum = bean.getSizeNum();
                if (!bean.needCompress()) {
                    AlbumPhotoBean albumPhotoBean = new AlbumPhotoBean();
                    albumPhotoBean.setPicture(picture);
                    albumPhotoBean.setCheck(bean.isCheck());
                    albumPhotoBean.setWidth(width);
                    albumPhotoBean.setHeight(height);
                    albumPhotoBean.setSize(sizeNum);
                    emitter.onNext(albumPhotoBean);
                } else {
                    // The bitmap is decoded at the bean's computed size, then written at its ratio
                    // into the "quasar/compress/" folder under the SD card path.
                    Bitmap bitmap = ImageUtil.compressImageJava(picture, bean.calcuWidth(), bean.calcuHeight());
                    String sdCardPath = CardUtil.getSDCardPath();
                    String savePath = sdCardPath + "quasar/compress/";
                    CompressManager.syncCompress(true, bean.getRatio(), savePath, fileName1, bitmap, new OnCompressChangeListener() {

                        @Override
                        public void onCompressStart() {

                        }

                        @Override
                        public void onCompressFinish(String filePath) {
                            if (bitmap != null) {
                                // Both callbacks recycle the bitmap once compression is done with
                                // it, to free its memory.
                                bitmap.recycle();
                                LogUtil.e("", "onCompressFinish ==> 释放bitmap");
                            }
                            AlbumPhotoBean albumPhotoBean = new AlbumPhotoBean();
                            albumPhotoBean.setPicture(filePath);
                            albumPhotoBean.setCheck(bean.isCheck());
                            albumPhotoBean.setWidth(width);
                            albumPhotoBean.setHeight(height);
                            albumPhotoBean.setSize(sizeNum);
                            emitter.onNext(albumPhotoBean);
                            LogUtil.e("iiiiu", "onCompressFinish ==> filePath = " + filePath);
                        }

                        @Override
                        public void onCompressError(int errorNum, String description) {
                            if (bitmap != null) {
                                bitmap.recycle();
                                LogUtil.e("", "onCompressError ==> 释放bitmap");
                            }
                            LogUtil.e("iiiiu", "onCompressError ==> errorNum = " + errorNum + ", description = " + description);
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // Each emitted photo starts its own upload, and so its own message.
                    uploadPhoto(view, chatRecycleView, bean);
                });
    }

    /**
     * Uploads one picture as a multipart part. Then it sends each picture path the server returns
     * as a "picture" message through sendMessage.
     */
    final void uploadPhoto(DoctorChatView view, RecyclerView chatRecycleView, AlbumPhotoBean bean) {
        if (chatRecycleView == null) return;
        LinkedList<AlbumPhotoBean> doctorChatDatas = new LinkedList<>();
        doctorChatDatas.add(bean);
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        for (int i = 0; i < doctorChatDatas.size(); i++) {
            String picture = doctorChatDatas.get(i).getPicture();
            File file = new File(picture);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The key is built to be placed inside a form-data name="..." header, where it closes
            // the name and adds a filename. For img.jpg the key is file0"; filename="img.jpg.
            requestBodyMap.put("file" + i + "\"; filename=\"" + file.getName() + "\"", requestBody);
        }
        final HashMap<String, Object> map = new HashMap<>();
        map.put("inspectiondate", getDate());
        RequestBody requestBody = createParams(map, "00040012");
        request(HttpClient.getSingleHolder().getHttpService().uploadPhoto(requestBody, requestBodyMap), new OnModelAcceptChangeListener<List<AlbumPhotoBean>>() {
            @Override
            public void modelSucc(List<AlbumPhotoBean> msgUrls, String errorCode) {
                for (int j = 0; j < msgUrls.size(); j++) {
                    sendMessage(view, chatRecycleView, msgUrls.get(j).getPicture(), "picture");
                }
            }
        });
    }

    /**
     * Builds the two-entry attachment menu, camera then album. It binds each entry and puts the
     * grid into the menu recycler with menuManager.
     */
    final void initMenuAdapter(DoctorChatView view, RecyclerView chatMenuRecycle) {
        menuDatas.clear();

        ChatMenuBean menuBeanCamera = new ChatMenuBean();
        // The icon is stored as the decimal text of a drawable id, which onNext turns back into an
        // int for non-emoji entries.
        menuBeanCamera.setMenuIcon(String.valueOf(R.drawable.ic_chat_menu_camera));
        menuBeanCamera.setMenuText("拍照");
        menuDatas.addLast(menuBeanCamera);

        ChatMenuBean menuBeanAlbum = new ChatMenuBean();
        menuBeanAlbum.setMenuIcon(String.valueOf(R.drawable.ic_chat_menu_album));
        menuBeanAlbum.setMenuText("图片");
        menuDatas.addLast(menuBeanAlbum);

        BaseCommonMultAdapter mAdapter = new BaseCommonMultAdapter<ChatMenuBean>(menuDatas) {

            @Override
            protected void onMult() {
                addMult(1, R.layout.activity_doctor_chat_type_emoji);
                addMult(2, R.layout.activity_doctor_chat_type_menu);
            }

            @Override
            protected void onNext(RecyclerHolder helper, final ChatMenuBean menuBean, int position) {
                if (menuBean.isEmoji()) {
                    view.setImage(helper, R.id.doctor_chat_type_menu_icon, menuBean.getMenuIcon());
                } else {
                    view.setText(helper, R.id.doctor_chat_type_menu_info, menuBean.getMenuText());
                    view.setImage(helper, R.id.doctor_chat_type_menu_icon, Integer.parseInt(menuBean.getMenuIcon()));
                }

                helper.setOnClickListener(R.id.doctor_chat_type_menu_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.toast("AAA");
                    }
                });
                // Camera opens the camera and album opens AlbumActivity with request code 1001.
                // While needLoadDaily is true, each goes through requestDaily first (type 1 or 2).
                // A null recycler is passed because only type 0 uses it.
                helper.setOnClickListener(R.id.doctor_chat_type_menu_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!menuBean.isEmoji()) {
                            if (menuBean.isCamera()) {
                                //拍照发送的按钮
                                if (needLoadDaily) {
                                    requestDaily(view, 1, null, null);
                                } else {
                                    view.wantToCamera();
                                }
                            } else {
                                //文件发送的按钮
                                if (needLoadDaily) {
                                    requestDaily(view, 2, null, null);
                                } else {
                                    view.goNextResult(AlbumActivity.class, 1001);
                                }
                            }
                        }
                    }
                });
            }
        };
        new CrashPagerGridLayoutManager.PagerGridSnapHelper();
        view.setRecycler(chatMenuRecycle, mAdapter, menuManager);
    }

    /**
     * view must be a DoctorChatActivity, because of the cast. The emoji container's contents are
     * replaced by a new FaceFragment.
     */
    void initEmojiAdapter(DoctorChatView view, LinearLayout emojiLayout) {
        FaceFragment fragment = FaceFragment.Instance();
        ((DoctorChatActivity) view).getSupportFragmentManager().beginTransaction()
                .replace(emojiLayout.getId(), fragment).commit();
    }

    /**
     * Inserts "datetime" marker items into a list of chats, only when the first chat is from
     * today's day of month and at most ONE_DAY old. From index 2 on, a marker goes before any chat
     * sent more than 5 minutes (300000 ms) after the one before it. For example, 10:00, 10:01,
     * 10:02, 10:09 gets one marker before 10:09. Indexes 0 and 1 are copied without a check. The
     * list must not be empty.
     */
    private List<Chat> formatCurrentDayMsg(List<Chat> chats) {
        if (getMsgSendDay(chats.get(0).getSend_datetime()) == CalendarUtil.getDay()) {
            // Day of month alone would also match the same date in another month, so this age
            // check narrows the match.
            if (System.currentTimeMillis() - DateUtil.date2TimeStamp(chats.get(0).getSend_datetime()) <= ONE_DAY) {
                List<Chat> newChatLists = new ArrayList<>();
                for (int i = 0; i < chats.size(); i++) {
                    if (i == 0 || i == 1) {
                        newChatLists.add(chats.get(i));
                        continue;
                    }
                    if (DateUtil.date2TimeStamp(chats.get(i).getSend_datetime()) - DateUtil
                            .date2TimeStamp(chats.get(i - 1).getSend_datetime()) > 1000 * 60 * 5) {
                        Chat newChat = new Chat();
                        newChat.setMessage_type("datetime");
                        newChat.setSend_datetime(chats.get(i).getSend_datetime());
                        newChatLists.add(newChat);
                    }
                    newChatLists.add(chats.get(i));
                }
                return newChatLists;
            }
        }

        return chats;
    }

    /**
     * Day of month (1–31) of a date string, read by converting it to a timestamp and formatting it
     * back with "dd".
     */
    private int getMsgSendDay(String second) {
        String timeStamp2Date = DateUtil.timeStamp2Date(DateUtil.date2TimeStamp(second), "dd");
        return Integer.parseInt(timeStamp2Date);
    }

    /**
     * Decides whether an action may proceed, then runs it: type 0 sends content as text, 1 opens
     * the camera, 2 opens the album. When the user's register day exceeds 3 (e.g. 5), the server
     * is asked first, and only reply code "00040000" lets the action run; any other code shows a
     * dialog and leaves needLoadDaily true. At 3 or below the action runs at once.
     */
    public void requestDaily(final DoctorChatView view, final int type, final RecyclerView mRecycler, final String content) {
        if (DBManager.getInstance().syncGetUserModel().getRegisterDay() > 3) {
            final HashMap<String, Object> map = new HashMap<>();
            map.put("day", 3);
            map.put("send_datetime", getDate());
            map.put("patientid", getPatientId());
            RequestBody requestBody = createParams(map, "00030011");
            request(HttpClient.getSingleHolder().getHttpService().doctorList(requestBody), new OnModelAcceptChangeListener<Object>() {
                @Override
                public void modelSucc(Object daily, String code) {
                    switch (code) {
                        case "00040000":
                            needLoadDaily = false;
                            switch (type) {
                                case 0:
                                    //发送文字
                                    sendMessage(view, mRecycler, content, "message");
                                    break;
                                case 1:
                                    //拍照发送
                                    view.wantToCamera();
                                    break;
                                case 2:
                                    //文件发送
                                    view.goNextResult(AlbumActivity.class, 1001);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            view.showDialog();
                            break;
                    }
                }
            });
        } else {
            needLoadDaily = false;
            switch (type) {
                case 0:
                    //发送文字
                    sendMessage(view, mRecycler, content, "message");
                    break;
                case 1:
                    //拍照发送
                    view.wantToCamera();
                    break;
                case 2:
                    //文件发送
                    view.goNextResult(AlbumActivity.class, 1001);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Requests user images for the given ids, each paired with the flag "1", stores the reply in
     * the database and redraws the whole list. A null or empty id list sends nothing.
     */
    private void requestUserImgs(DoctorChatView view, RecyclerView recyclerView, List<String> imgIds) {
        if (imgIds == null || imgIds.size() == 0) {
            return;
        }
        List<RequestUserImgBean> requestUserImgBeans = new ArrayList<>();
        for (String item : imgIds) {
            requestUserImgBeans.add(new RequestUserImgBean(item, "1"));
        }
        Map<String, Object> map = new HashMap<>();
        map.put("json_data", requestUserImgBeans);
        RequestBody requestBody = createParams(map, "00010035");
        request(HttpClient.getSingleHolder().getHttpService().getUsersImg(requestBody),
                new OnModelAcceptChangeListener<List<UserImg>>() {
                    @Override
                    public void modelSucc(List<UserImg> userImgs, String errorCode) {
                        //存入数据库
                        DBManager.getInstance().saveUserImg(userImgs);
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                });
    }

    public boolean isNeedLoadDaily() {
        return needLoadDaily;
    }

    public void setNeedLoadDaily(boolean needLoadDaily) {
        this.needLoadDaily = needLoadDaily;
    }

    /**
     * Returns the field itself, not a copy.
     */
    public ArrayList<MsgContent.MsgContentDetails> getmDates() {
        return mDates;
    }

    /**
     * Deletes one message on the server and removes it from the adapter only after success. On
     * failure the list is left unchanged.
     */
    public void deleteMsg(final MsgContent.MsgContentDetails chat) {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("userid", DBManager.getInstance().syncGetUserModel().getPatientid());
        map.put("user_type", "2");  //用户类型
        map.put("id", chat.getId());    //消息id
        RequestBody requestBody = createParams(map, "00090025");
        request(HttpClient.getSingleHolder().getHttpService().deleteSingleItemChatContent(requestBody), new OnModelAcceptChangeListener<Object>() {
            @Override
            public void modelSucc(Object data, String errorCode) {
                int itemPosition = chatAdapter.getItemPosition(chat);
                chatAdapter.remove(itemPosition);
            }

            @Override
            public void modelFail() {
            }
        });
    }

    /**
     * 保存图片文件到相册
     */
    public void savePhoto(DoctorChatView view, String url) {
        // Glide's blocking get() runs here on an io thread and fetches the original-size file. The
        // file is copied into the external storage root under a millisecond-timestamp .jpg name
        // and then passed on.
        Observable.create((ObservableOnSubscribe<File>) emitter -> {
            File target = Glide.with(BaseApp.getContext())
                    .load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            String sdPath = getSDPath()
                    + "/" + Calendar.getInstance().getTimeInMillis() + ".jpg";

            File dstFile = new File(sdPath);
            copy(target, dstFile);
            emitter.onNext(dstFile);
        }).subscribeOn(Schedulers.io())//绑定订阅事件的线程,新起子线程
                .unsubscribeOn(Schedulers.io())//绑定取消订阅事件的线程,新起子线程
                .observeOn(AndroidSchedulers.mainThread())//绑定观察者,主线程
                .subscribe(target -> {
                    if (TextUtils.isEmpty(target.getAbsolutePath())) {
                        view.toast("保存失败");
                        return;
                    }
                    if (target == null) {
                        return;
                    }
                    String path = target.getAbsolutePath();
                    String title = target.getName();
                    try {
                        // The copy is registered with MediaStore on the main thread; view must be
                        // an Activity to supply the content resolver.
                        MediaStore.Images.Media.insertImage(((Activity) view).getContentResolver(),
                                path, title, null);
                    } catch (FileNotFoundException e) {
                        view.toast("保存失败");
                        e.printStackTrace();
                    }
                    view.toast("保存成功");
                }, throwable -> view.toast("保存失败"));
    }

    /**
     * 获取SD path
     */
    public String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        }
        return sdDir.toString();
    }

    /**
     * 文件拷贝
     */
    public void copy(File src, File dst) {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存化验单图片
     */
    public void saveInspectionImage(DoctorChatView view, String imageId, String inspectionDate) {
        Map<String, Object> map = new HashMap<>();
        map.put("patientid", getPatientId());
        map.put("doctorid", "");
        map.put("inspection_date", getDate(inspectionDate));
        AlbumPhotoBean albumPhotoBean = new AlbumPhotoBean();
        albumPhotoBean.setPicture(imageId);
        List<AlbumPhotoBean> albumPhotoBeans = new ArrayList<>();
        albumPhotoBeans.add(albumPhotoBean);
        map.put("json_inspection_picture", albumPhotoBeans);
        RequestBody requestBody = createParams(map, "00040017");
        request(HttpClient.getSingleHolder().getHttpService().uploadData(requestBody), new OnModelAcceptChangeListener<Object>() {
            @Override
            public void modelSucc(Object data, String errorCode) {
                view.toast("保存化验单图片成功");
            }

            @Override
            public void modelFail() {
                view.toast("保存化验单图片失败");
            }
        });
    }

    /**
     * 处理可出诊信息
     */
    private String iteratorVisteInfo(String originStr) {
        if (TextUtils.isEmpty(originStr))
            return "该医生暂未设置出诊时间";
        else if (originStr.equals("1_1,1_2,2_1,2_2,3_1,3_2,4_1,4_2,5_1,5_2,6_1,6_2,7_1,7_2")) {
            SpannableUtil.append("周一\t全天\t");
            SpannableUtil.append("周二\t全天\t");
            SpannableUtil.append("周三\t全天\t");
            SpannableUtil.append("周四\t全天\t");
            SpannableUtil.append("周五\t全天\t");
            SpannableUtil.append("周六\t全天\t");
            SpannableUtil.append("周日\t全天\t");

            return SpannableUtil.build().toString();
        } else {
            if (originStr.contains("1_1") && originStr.contains("1_2")) {
                SpannableUtil.append("周一\t全天\t");
            } else if (originStr.contains("1_1")) {
                SpannableUtil.append("周一\t上午\t");
            } else if (originStr.contains("1_2")) {
                SpannableUtil.append("周一\t下午\t");
            }
            if (originStr.contains("2_1") && originStr.contains("2_2")) {
                SpannableUtil.append("周二\t全天\t");
            } else if (originStr.contains("2_1")) {
                SpannableUtil.append("周二\t上午\t");
            } else if (originStr.contains("2_2")) {
                SpannableUtil.append("周二\t下午\t");
            }
            if (originStr.contains("3_1") && originStr.contains("3_2")) {
                SpannableUtil.append("周三\t全天\t");
            } else if (originStr.contains("3_1")) {
                SpannableUtil.append("周三\t上午\t");
            } else if (originStr.contains("3_2")) {
                SpannableUtil.append("周三\t下午\t");
            }
            if (originStr.contains("4_1") && originStr.contains("4_2")) {
                SpannableUtil.append("周四\t全天\t");
            } else if (originStr.contains("4_1")) {
                SpannableUtil.append("周四\t上午\t");
            } else if (originStr.contains("4_2")) {
                SpannableUtil.append("周四\t下午\t");
            }
            if (originStr.contains("5_1") && originStr.contains("5_2")) {
                SpannableUtil.append("周五\t全天\t");
            } else if (originStr.contains("5_1")) {
                SpannableUtil.append("周五\t上午\t");
            } else if (originStr.contains("5_2")) {
                SpannableUtil.append("周五\t下午\t");
            }
            if (originStr.contains("6_1") && originStr.contains("6_2")) {
                SpannableUtil.append("周六\t全天\t");
            } else if (originStr.contains("6_1")) {
                SpannableUtil.append("周六\t上午\t");
            } else if (originStr.contains("6_2")) {
                SpannableUtil.append("周六\t下午\t");
            }
            if (originStr.contains("7_1") && originStr.contains("7_2")) {
                SpannableUtil.append("周日\t全天\t");
            } else if (originStr.contains("7_1")) {
                SpannableUtil.append("周日\t上午\t");
            } else if (originStr.contains("7_2")) {
                SpannableUtil.append("周日\t下午\t");
            }
            return SpannableUtil.build().toString();
        }

    }
}
