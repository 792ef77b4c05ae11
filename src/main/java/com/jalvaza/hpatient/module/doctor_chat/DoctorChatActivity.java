/*
 * Shows a one-to-one chat with a doctor: the screen itself handles views, dialogs, popups, the
 * camera permission and activity results, while the presenter does list loading, sending, recall,
 * deletion and image work. The chat partner id, name, scroll target and search flag come from the
 * launching intent. The presenter is wired up in initIntent, which runs once at creation and again
 * on every onNewIntent. Unsent input is kept as a draft in the local Message row: it is restored
 * on load, rewritten on pause and emptied on send. The presenter can block sending by calling
 * changeSendCanClick(false), which makes onMenuSend return early until it is set back to true.
 */
package com.jalvaza.hpatient.module.doctor_chat;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.comm_album.AlbumPhotoBean;
import com.jalvaza.hpatient.bean.doctor.DoctorBean;
import com.jalvaza.hpatient.bean.patientlist.MsgContent;
import com.jalvaza.hpatient.dialog.DateDialog;
import com.jalvaza.hpatient.dialog.DeleteDialog;
import com.jalvaza.hpatient.dialog.PerfectMedicineRecordDialog;
import com.jalvaza.hpatient.module.comm_camera.CameraActivity;
import com.jalvaza.hpatient.module.doctor_chat_search.DoctorChatSearchActivity;
import com.jalvaza.hpatient.module.doctor_chat_setting.DoctorChatSettingActivity;
import com.jalvaza.hpatient.module.doctor_detail.DoctorDetailActivity;
import com.jalvaza.hpatient.module.home_daily.HomeDailyActivity;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.Message;
import lib.quasar.util.DimenUtil;
import lib.quasar.util.ToastUtil;
import lib.quasar.widget.emoji.EmojiLayout;
import lib.quasar.widget.menu.NavigationView;
import lib.quasar.widget.photo.PhotoLayout;
import lib.quasar.widget.photo.PhotoModel;

/**
 * Implements the DoctorChatView callbacks that the presenter calls to show info, dialogs and
 * popups and to control the input box.
 */
public final class DoctorChatActivity extends BaseActivity<DoctorChatPresenter> implements DoctorChatView {

    /**
     * Intent extra key for the chat partner's id. The value is parsed with Long.parseLong and
     * Long.valueOf in several places, so it must be a numeric string.
     */
    public static final String CHAT_ID = "CHAT_ID";
    public static final String CHAT_NAME = "CHAT_NAME";
    public static final String DOCTOR_VISIT_INFO = "DOCTOR_VISIT_INFO";
    public static final String DOCTOR_VISIT_STATE = "DOCTOR_VISIT_STATE";
    public static final String SCROLL_MSG_ID = "SCROLL_MSG_ID";
    public static final String IS_FROM_SEARCH = "IS_FROM_SEARCH";
    /**
     * Request code for the camera capture started in goToCamera.
     */
    public static final int REQUEST_CODE = 1001;
    /**
     * Extra key under which doctorId is handed to the chat search screen.
     */
    public static final String OTHERID = "otherid";
    /**
     * 聊天对象登录ID
     */
    private String doctorId = "";
    private String doctorName;
    /**
     * Id of the message to scroll to, or -1 when the intent carries none.
     */
    private long scrollMsgId = -1;
    private boolean isFromSearch;
    private RecyclerView mRecycler;
    private EmojiLayout chatEmoji;

    private DoctorBean doctorBean;
    //控制消息是否可以发送
    private boolean sendCanClick = true;

    @Override
    public int initView() {
        return R.layout.activity_patient_chat;
    }

    @Override
    public void initDataLocal() {
        // Precondition: CHAT_ID must be present and numeric, because the id is parsed further down
        // in this method and again in onPause.
        doctorId = getIntent().getStringExtra(CHAT_ID);
        doctorName = getIntent().getStringExtra(CHAT_NAME);
        scrollMsgId = getIntent().getLongExtra(SCROLL_MSG_ID, -1);
        isFromSearch = getIntent().getBooleanExtra(IS_FROM_SEARCH, false);
        // The id goes to DBManager.clearMessage only when it is non-empty; onPause makes the same
        // call.
        if (!"".equals(doctorId)) {
            DBManager.getInstance().clearMessage(Long.parseLong(doctorId));
        }
        ((NavigationView) findViewById(R.id.doctor_chat_menu)).setOnNavigationChangeListener((back, other) -> {
            if (back) {
                onBackPressed();
            }
        });

        // Both views must be found before initIntent, because initIntent passes mRecycler and
        // chatEmoji to the presenter's initList.
        mRecycler = (RecyclerView) findViewById(R.id.doctor_chat_list);
        chatEmoji = (EmojiLayout) findViewById(R.id.doctor_chat_emoji);
        initIntent(getIntent());

        chatEmoji.setOnInputChangeListener(new EmojiLayout.OnInputChangeListener() {
            @Override
            public void onInputOpen(int id, int type) {
                // When the input or a panel opens, the list jumps to its last item, so the newest
                // message stays visible above the keyboard.
                mRecycler.scrollToPosition(mRecycler.getAdapter().getItemCount() - 1);
            }

            @Override
            public void onMenuSend(String message) {
                if (!sendCanClick) {
                    return;
                }
                // The stored draft is emptied before the send, so a message that was sent does not
                // come back as a draft next time.
                Message Message = DBManager.getInstance().getMessage(Long.parseLong(doctorId));
                if (Message != null) {
                    Message.setMessage_draft("");
                    DBManager.getInstance().updateMessage(Message);
                }
                // When the presenter reports that daily data is needed, the text goes to
                // requestDaily instead of sendMessage. The return stops the same text from also
                // being sent directly.
                if (getPresenter().isNeedLoadDaily()) {
                    getPresenter().requestDaily(DoctorChatActivity.this, 0, mRecycler, message);
                    return;
                }
                getPresenter().sendMessage(DoctorChatActivity.this, mRecycler, message, "message");
            }

            @Override
            public void onMenuSwitch(RecyclerView recyclerview) {
            }

            @Override
            public void onMenuLayout(RecyclerView recyclerview) {
                // The presenter fills the menu recycler that the emoji layout supplies.
                getPresenter().initMenuAdapter(DoctorChatActivity.this, recyclerview);
            }

            @Override
            public void onEmojiLayout(LinearLayout emoji) {
                // Emoji setup is skipped when the layout passes no container.
                if (emoji == null) {
                    return;
                }
                getPresenter().initEmojiAdapter(DoctorChatActivity.this, emoji);
            }
        });

        findViewById(R.id.patient_chat_setting).setOnClickListener(v -> {
            Intent intent = new Intent(BaseApp.getContext(), DoctorChatSettingActivity.class);
            intent.putExtra(DoctorChatActivity.CHAT_ID, doctorId);
            // Opened for a result: if the settings screen returns
            // DoctorChatSettingActivity.RESULT_CODE, onActivityResult finishes this chat.
            goNextResult(intent, DoctorChatSettingActivity.REQUEST_CODE);
        });

        findViewById(R.id.patient_chat_search).setOnClickListener(v -> {
            Intent intent = new Intent(BaseApp.getContext(), DoctorChatSearchActivity.class);
            intent.putExtra(DoctorChatActivity.OTHERID, doctorId);
            goNext(intent);
        });

        // Restores a saved draft into the input box, but only when the stored draft is non-empty.
        Message Message = DBManager.getInstance().getMessage(Long.parseLong(doctorId));
        if (Message != null && !TextUtils.isEmpty(Message.getMessage_draft())) {
            chatEmoji.setEditInputMsg(Message.getMessage_draft());
        }
    }

    /**
     * Uses the doctorId read in initDataLocal, so a new intent can change the scroll target and
     * the search flag but not the chat partner. initList gets the views and the scroll target
     * before loadMessage, initBroadcast and getDoctorInfo run.
     */
    public void initIntent(Intent intent) {
        scrollMsgId = intent.getLongExtra(SCROLL_MSG_ID, -1);
        isFromSearch = intent.getBooleanExtra(IS_FROM_SEARCH, false);
        getPresenter().startVisitOrStopVisit(this, doctorId);
        getPresenter().initList(mRecycler, this, chatEmoji, doctorId, scrollMsgId, isFromSearch);
        getPresenter().loadMessage();
        getPresenter().initBroadcast();
        getPresenter().getDoctorInfo(doctorId);
    }

    @Override
    public void showDoctorDetailInfo(DoctorBean doctorDetailInfo) {
        ((TextView) findViewById(R.id.title_name)).setText(doctorDetailInfo.getReal_name());
        // Keeps the bean the presenter delivered, after the title has been set from its real name.
        doctorBean = doctorDetailInfo;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the scroll target and the search flag, then asks the presenter for a full list
        // refresh with both flags set to true.
        initIntent(intent);
        getPresenter().refreshList(true, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Collapses any open emoji or menu panel each time the screen comes back.
        chatEmoji.closeMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!"".equals(doctorId)) {
            DBManager.getInstance().clearMessage(Long.parseLong(doctorId));
        }
        // Saves the current input as the draft. When the row has no id yet, its message_id is set
        // to the doctor id so the row can be matched to this chat.
        Message Message = DBManager.getInstance().getMessage(Long.valueOf(doctorId));
        if (Message != null) {
            if (Message.getId_() == null) {
                Message.setMessage_id(Long.valueOf(doctorId));
            }
            Message.setMessage_draft(chatEmoji.getEditInputMsg());
            DBManager.getInstance().updateMessage(Message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode rather than on requestCode.
        switch (resultCode) {
            case 1002:
                if (data != null) {
                    // Picked photos arrive as a parcelable list under "LIST" and go to the
                    // presenter for compression and sending.
                    ArrayList<AlbumPhotoBean> albumPhotoBeans = data.getParcelableArrayListExtra("LIST");
                    RecyclerView mRecy = (RecyclerView) findViewById(R.id.doctor_chat_list);
                    getPresenter().compressImage(this, mRecy, albumPhotoBeans, doctorId, doctorName);
                }
                break;
            case RESULT_OK:
                // This is the same path goToCamera gave the camera: getExternalCacheDir() + "/img"
                // + ".jpg" gives "<cache>/img.jpg", which matches new File(cacheDir, "img.jpg").
                // The bean gets fixed 1920x1080 dimensions and the file's current length.
                File file = new File(getExternalCacheDir() + "/img" + ".jpg");
                AlbumPhotoBean albumPhotoBean = new AlbumPhotoBean();
                albumPhotoBean.setHeight(1920);
                albumPhotoBean.setWidth(1080);
                albumPhotoBean.setPicture(file.getPath());
                albumPhotoBean.setSize(file.length());
                ArrayList<AlbumPhotoBean> albumPhotoBeans = new ArrayList<>();
                Log.e("dsadas", "albumPhotoBeans:" + albumPhotoBeans.toString());
                albumPhotoBeans.add(albumPhotoBean);
                getPresenter().compressImage(this, mRecycler, albumPhotoBeans, doctorId, doctorName);
                break;
            case CameraActivity.RESULT_CODE:
                if (data != null) {
                    data.getStringExtra("PATH");
                }
                break;
            case 1003:
                // Starts CameraActivity with request code 2002.
                Intent intent = new Intent(getApplicationContext(), CameraActivity.class);
                startActivityForResult(intent, 2002);
                break;
            case DoctorChatSettingActivity.RESULT_CODE:
                finish();
                break;
        }
    }

    @Override
    public void showPhoto(int position, List<? extends PhotoModel> littleUrlList, List<? extends PhotoModel> urlList, List<ImageView> imageViewList) {
        // Returns without showing anything if any of the three lists is empty. position is the
        // index the viewer opens at.
        if (littleUrlList.isEmpty() || urlList.isEmpty() || imageViewList.isEmpty()) {
            return;
        }
        // Black viewer with an open transition. Long-press save and the save, rotate and delete
        // buttons are off, and only the download button is shown.
        new PhotoLayout.Builder(this)
                .setPhotoDefaultPosition(position)
                .setPhotoLongPressSave(false)
                .setPhotoOpenTransAnim(true)
                .setPhotoBackgroundColor(Color.BLACK)
                .setPhotoDefaultResource(R.mipmap.ic_launcher)
                .setPhotoViewList(imageViewList)
                .setPhotoUrlList(urlList)
                .setShowSave(false)
                .setShowRote(false)
                .setShowDelete(false)
                .setShowDown(true)
                .setPhotoLittleUrlList(littleUrlList)
                .show();
    }

    @Override
    public void wantToCamera() {
        requestPermission();
    }

    private void requestPermission() {
        // RxPermissions emits one boolean for the CAMERA request. The camera is opened only when
        // it is granted; a denial only shows a toast.
        RxPermissions permissions = new RxPermissions(this);
        permissions.request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        ToastUtil.showCenterToast("获取相机权限成功");
                        goToCamera();
                    } else {
                        ToastUtil.showCenterToast("获取相机权限失败");
                    }
                });
    }

    private void goToCamera() {
        File outputImage;
        // Every capture writes to the same cache file, so each new photo overwrites the previous
        // one.
        outputImage = new File(getExternalCacheDir(), "img" + ".jpg");
        //调用相机的Intent
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //Android 7.0 及以上通过 FileProvider 生成 Uri
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24 on, the URI must come from FileProvider, and this authority string must
            // match the provider the app declares. Older versions pass a plain file URI.
            Uri cameraUri = FileProvider.getUriForFile(DoctorChatActivity.this,
                    "com.jalvaza.hpatient.provider",
                    outputImage);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImage));
        }
        //开启相机程序
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void showDialog() {
        // The texts are set after show(). Agreeing opens the daily screen and closes this chat.
        PerfectMedicineRecordDialog perfectMedicineRecordDialog = new PerfectMedicineRecordDialog(DoctorChatActivity.this);
        perfectMedicineRecordDialog.show();
        perfectMedicineRecordDialog.setDialogTitle(BaseApp.getContext().getString(R.string.add_three_perfect_title));
        perfectMedicineRecordDialog.setDialogContent(BaseApp.getContext().getString(R.string.add_perfect_hint));
        perfectMedicineRecordDialog.setClickAgreeListener(view -> {
            perfectMedicineRecordDialog.dismiss();
            goNext(HomeDailyActivity.class);
            finish();
        });
    }

    @Override
    public void showDelete(final MsgContent.MsgContentDetails msgContentDetails) {
        // Deletion happens only after the user confirms; the presenter's deleteMsg then removes
        // the message.
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.show();
        deleteDialog.setSurelText(getResources().getString(R.string.dialog_message_menu1));
        deleteDialog.setCancelText(getResources().getString(R.string.dialog_message_back));
        deleteDialog.setDialogContent("删除聊天内容吗？");
        deleteDialog.setClickAgreeListener(v -> {
            deleteDialog.dismiss();
            getPresenter().deleteMsg(msgContentDetails);
        });
    }

    @Override
    public void showTextMsgPop(View v, String msg, MsgContent.MsgContentDetails msgContentDetails, boolean isLeft, long localtime) {
        View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.layout_popup_textmsg, null, false);
        PopupWindow pop;
        // With isLeft true the popup is 140x150 dp and has a recall entry; with isLeft false it is
        // 140x100 dp and recall is hidden.
        if (!isLeft) {
            view.setLayoutParams(new ViewGroup.LayoutParams(DimenUtil.dp2px(140), DimenUtil.dp2px(100)));
            pop = new PopupWindow(view, DimenUtil.dp2px(140), DimenUtil.dp2px(100), true);
            view.findViewById(R.id.popup_recall).setVisibility(View.GONE);
        } else {
            view.setLayoutParams(new ViewGroup.LayoutParams(DimenUtil.dp2px(140), DimenUtil.dp2px(150)));
            pop = new PopupWindow(view, DimenUtil.dp2px(140), DimenUtil.dp2px(150), true);
            view.findViewById(R.id.popup_recall).setVisibility(View.VISIBLE);
            view.findViewById(R.id.popup_recall).setOnClickListener(v1 -> {
                long currentTime = System.currentTimeMillis();//当前时间戳
                //		判断是否能撤回,当前时间减发送时间是否超过五分钟
                if ((currentTime - localtime) / 1000 / 60 < 5) {
                    Log.d("updateChatTAG", "onNext activity id ==> " + msgContentDetails.getId());
                    getPresenter().recallMessage(DoctorChatActivity.this, mRecycler, msgContentDetails);
                } else {
                    toast("发送时间超过五分钟的消息不能被撤回");
                }
                // The popup closes whether the recall went ahead or was refused.
                pop.dismiss();
            });

        }
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        // The showAsDropDown overload that takes a gravity needs API 19, so below KITKAT the popup
        // is never shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            pop.showAsDropDown(v, 0, 0, Gravity.CENTER_HORIZONTAL);
        }
        view.findViewById(R.id.popup_copy).setOnClickListener(v12 -> {
            pop.dismiss();
            // When there is no text to copy, the popup closes and nothing is put on the clipboard.
            if (msg == null) {
                return;
            }
            ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", msg);
            if (mClipboardManager != null) {
                mClipboardManager.setPrimaryClip(mClipData);
                ToastUtil.showCenterToast("复制成功");
            }
        });

        // Delete reuses the confirmation dialog instead of deleting at once.
        view.findViewById(R.id.popup_del).setOnClickListener(v13 -> {
            pop.dismiss();
            showDelete(msgContentDetails);
        });
    }

    @Override
    public void showImgMsgPop(View v, MsgContent.MsgContentDetails msgContentDetails) {
        // The image URL is captured once here and shared by the save and lab-report actions.
        final String imgContent = msgContentDetails.getUrl();
        Log.e("dsadas", "imgContent:" + imgContent);
        String sendid;
        String msgid;
        if (msgContentDetails.getSendid() == DBManager.getInstance().syncGetUserModel().getPatientid().longValue()) {
            sendid = String.valueOf(msgContentDetails.getReceiveid());
            msgid = String.valueOf(msgContentDetails.getId());
        } else {
            sendid = String.valueOf(msgContentDetails.getSendid());
            msgid = String.valueOf(msgContentDetails.getId());
        }
        // Same size and dismissal settings as the taller text popup.
        View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.layout_popup_inspection, null, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(DimenUtil.dp2px(140), DimenUtil.dp2px(150)));
        PopupWindow pop = new PopupWindow(view, DimenUtil.dp2px(140), DimenUtil.dp2px(150),
                true);
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
        pop.setTouchable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            pop.showAsDropDown(v, 0, 0, Gravity.CENTER_HORIZONTAL);
            // All three listeners are attached inside the version check, so they exist only when
            // the popup is shown.
            view.findViewById(R.id.popup_save).setOnClickListener(v1 -> {
                pop.dismiss();
                getPresenter().savePhoto(DoctorChatActivity.this,imgContent);
            });
            view.findViewById(R.id.popup_inspection).setOnClickListener(v1 -> {
                pop.dismiss();
                // Opens a date picker; the chosen date is saved with the image as a lab report.
                showDate("选择化验单日期",imgContent);
            });
            view.findViewById(R.id.popup_del).setOnClickListener(v1 -> {
                pop.dismiss();
                showDelete(msgContentDetails);
            });
        }
    }

    @Override
    public void showDate(String title,String imgContent) {
        DateDialog dateDialog;
        dateDialog = new DateDialog(this);
        dateDialog.show();
        dateDialog.setTitles(title);
        dateDialog.setOnDateChangeListener((year, month, day) -> {
            // The date string is plain concatenation with no zero padding, so values 5 and 7 for
            // month and day end in "-5-7". Month is passed on exactly as DateDialog reports it.
            getPresenter().saveInspectionImage(DoctorChatActivity.this,imgContent,year+"-"+month+"-"+day);
        });
    }

    @Override
    public void setOutVisit(String visitState) {
        // A null or empty state falls back to a placeholder saying the doctor has not set visiting
        // hours.
        if (TextUtils.isEmpty(visitState)) {
            visitState = "出诊：该医生暂未设置出诊时间";
        }
        // Reads DOCTOR_VISIT_STATE from the intent the activity was created with. A missing extra
        // counts as 0, and only the value 1 selects the stop-visit text.
        if (getIntent().getIntExtra(DOCTOR_VISIT_STATE, 0) != 1) {
            TextView viewById = ((TextView) findViewById(R.id.out_viste_msg_detail));
            viewById.setText(getString(R.string.msg_out_visit));
        } else {
            TextView viewById = ((TextView) findViewById(R.id.out_viste_msg_detail));
            viewById.setText(getString(R.string.msg_stop_visit));
        }
        TextView textView = ((TextView) findViewById(R.id.out_viste_msg));
        textView.setText(visitState);
    }

    @Override
    public void setDoctorDetailInfo(DoctorBean doctorBean) {
        // Three different views open the same DoctorDetailActivity, each passing the doctor id and
        // the bean given here.
        findViewById(R.id.out_viste_msg).setOnClickListener(view -> {
            Log.e("dasdasd","out_viste_msg");
            Intent intent = new Intent(BaseApp.getContext(), DoctorDetailActivity.class);
            intent.putExtra("DOCTOR_ID", doctorBean.getDoctorid());
            intent.putExtra("DOCTOR_INFO", doctorBean);
            goNext(intent);
        });
        findViewById(R.id.out_viste_detail_layout).setOnClickListener(view -> {
            Log.e("dasdasd","out_viste_detail_layout");
            Intent intent = new Intent(BaseApp.getContext(), DoctorDetailActivity.class);
            intent.putExtra("DOCTOR_ID", doctorBean.getDoctorid());
            intent.putExtra("DOCTOR_INFO", doctorBean);
            goNext(intent);
        });
        findViewById(R.id.doctor_chat_info).setOnClickListener(view -> {
            Log.e("dasdasd","doctor_chat_info");
            Intent intent = new Intent(BaseApp.getContext(), DoctorDetailActivity.class);
            intent.putExtra("DOCTOR_ID", doctorBean.getDoctorid());
            intent.putExtra("DOCTOR_INFO", doctorBean);
            goNext(intent);
        });
    }

    @Override
    public void clearInput() {
        // An empty string clears the input box, for example after a message has been sent.
        chatEmoji.setEditInputMsg("");
    }

    @Override
    public void changeSendCanClick(boolean canClick) {
        // The presenter sets this flag, and onMenuSend reads it before doing anything else.
        sendCanClick = canClick;
    }

}
