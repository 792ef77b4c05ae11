/*
 * Shows a doctor's profile. It starts from a doctor id and an optional serialized DoctorBean in
 * the intent, displays the bean at once, then asks the presenter for fresh doctor info and
 * outpatient schedule. The presenter replies through the view callbacks such as
 * showDoctorDetailInfo, setVisit and setNewVisit. One shared click listener handles back, add,
 * remove, chat and avatar taps. The bean's relation_type decides whether the status tag, add
 * button, delete icon and rejection reason are visible. Adding sends applyMessage with type "1"
 * and the dialog text; removing confirms, sends type "0", then reloads.
 */
package com.jalvaza.hpatient.module.doctor_detail;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.comm_album.AlbumPhotoBean;
import com.jalvaza.hpatient.bean.doctor.DoctorBean;
import com.jalvaza.hpatient.dialog.ChatDialog;
import com.jalvaza.hpatient.dialog.DeleteDialog;
import com.jalvaza.hpatient.glide.LoadImgUtil;
import com.jalvaza.hpatient.module.doctor_chat.DoctorChatActivity;

import java.util.ArrayList;
import java.util.List;

import lib.quasar.base.frame.BaseActivity;
import lib.quasar.context.BaseApp;
import lib.quasar.widget.photo.PhotoLayout;
import lib.quasar.widget.sign.SignView;

public class DoctorDetailActivity extends BaseActivity<DoctorDetailPresenter> implements DoctorDetailView {

    // 用户头像
    private ImageView userHeader;
    // 医生姓名
    private TextView doctorName;
    // 审核状态标签
    private SignView signView;
    // 添加按钮
    private TextView doctorAdd;
    // 被拒绝的原因
    private TextView releastionMsg;
    // 医生删除按钮
    private ImageView deleteImg;
    // 发送聊天按钮
    private TextView sendChat;

    private RecyclerView outpatientTimeList;


    /**
     * Intent extra keys; DOCTOR_VISIT_STATE is not used here but forwarded unchanged to the chat
     * screen.
     */
    public static final String DOCTOR_ID = "DOCTOR_ID";
    public static final String DOCTOR_INFO = "DOCTOR_INFO";
    public static final String DOCTOR_VISIT_STATE = "DOCTOR_VISIT_STATE";

    /**
     * -1 when the launching intent has no DOCTOR_ID; that value is still sent in the network
     * requests.
     */
    private long doctorId;
    private DoctorBean doctorBean;

    @Override
    public int initView() {
        return R.layout.activity_doctor_detail_temp;
    }

    @Override
    public void initDataLocal() {
        doctorId = getIntent().getLongExtra(DOCTOR_ID, -1);   // id为doctorid
        // May be null; showDoctorDetailInfo then returns early and the views keep their layout
        // defaults until the network reply arrives.
        doctorBean = (DoctorBean) getIntent().getSerializableExtra(DOCTOR_INFO);

        signView = (SignView) findViewById(R.id.activity_doctor_search_doctor_sign);
        doctorAdd = (TextView) findViewById(R.id.my_doctor_detail_add);
        sendChat = (TextView) findViewById(R.id.my_doctor_detail_chat_btn);
        releastionMsg = (TextView) findViewById(R.id.release_msg);
        deleteImg = (ImageView) findViewById(R.id.my_doctor_detail_delete);
        outpatientTimeList = (RecyclerView) findViewById(R.id.outpatient_time);
        userHeader = (ImageView) findViewById(R.id.activity_doctor_detail_head);
        doctorName = (TextView) findViewById(R.id.doctor_chat_name);
        findViewById(R.id.activity_mydoctor_detail_back).setOnClickListener(onClickListener);
        ((TextView) findViewById(R.id.fragment_doctor_add_child_hospital)).setSelected(true);
        doctorAdd.setOnClickListener(onClickListener);
        deleteImg.setOnClickListener(onClickListener);
        sendChat.setOnClickListener(onClickListener);
        userHeader.setOnClickListener(onClickListener);
        // The outpatient list is set up before the bean is shown, because showDoctorDetailInfo
        // asks the presenter to refresh that list.
        getPresenter().initOutPatientInfo(this, outpatientTimeList);
        showDoctorDetailInfo(doctorBean);
    }

    /**
     * 显示医生或者用户头像大图
     */
    private void showHeadBigImg() {
        // 如果没有用户信息
        if (doctorBean == null) {
            // Does nothing until a profile has been loaded.
            return;
        }

        // 获取ImageView
        List<ImageView> imgViewList = new ArrayList<>();
        imgViewList.add(userHeader);
        // 封装图片
        AlbumPhotoBean albumPhotoBean = new AlbumPhotoBean();
        // With no icon, a bundled default path is chosen by sex: "女" picks one image, and any
        // other value, including null, picks the other.
        if (TextUtils.isEmpty(doctorBean.getIcon())) {
            if ("女".equals(doctorBean.getSexs()))
                albumPhotoBean.setPicture("default_icon/634704139489474421.png");
            else albumPhotoBean.setPicture("default_icon/609763346381389859.png");
        } else {
            albumPhotoBean.setPicture(doctorBean.getIcon());
        }
        // One photo entry matches the one ImageView, so the viewer opens from the header; the same
        // list serves as both full and thumbnail URLs.
        List photoBeanList = new ArrayList<>();
        photoBeanList.add(albumPhotoBean);
        new PhotoLayout.Builder(this)
                .setPhotoLongPressSave(true)
                .setPhotoOpenTransAnim(false)
                .setPhotoBackgroundColor(Color.BLACK)
                .setPhotoDefaultResource(R.drawable.default_empty)
                .setPhotoViewList(imgViewList)
                .setPhotoUrlList(photoBeanList)
                .setPhotoLittleUrlList(photoBeanList)
                .setShowDown(false)
                .setShowSave(false)
                .setShowRote(false)
                .setShowDelete(false)
                .show();
    }

    @Override
    public void initDataNet() {
        // doctorId goes to the first request as a long and to the schedule request as a String.
        getPresenter().getDoctorInfo(this, doctorId);
        getPresenter().requestCloseOutpatientData(this, String.valueOf(doctorId));
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_mydoctor_detail_back:
                    //返回
                    onBackPressed();
                    break;
                case R.id.my_doctor_detail_add:
                    //添加
                    showChat();
                    break;
                case R.id.my_doctor_detail_delete:
                    // 删除医生
                    showWarn();
                    break;
                case R.id.my_doctor_detail_chat_btn:
                    // 聊天
                    Intent intent = new Intent(BaseApp.getActivity(), DoctorChatActivity.class);
                    // The id is sent as text, so a missing id arrives as "-1".
                    intent.putExtra("CHAT_ID", String.valueOf(doctorId));
                    intent.putExtra("CHAT_NAME", String.valueOf(doctorBean.getReal_name()));
                    intent.putExtra(DOCTOR_VISIT_STATE, getIntent().getIntExtra(DOCTOR_VISIT_STATE, 0));
                    goNext(intent);
                    break;
                case R.id.activity_doctor_detail_head:
                    // 点击头像
                    showHeadBigImg();
                    break;
            }
        }
    };


    @Override
    public void showChat() {
        ChatDialog chatDialog = new ChatDialog(this);
        chatDialog.setOnDialogChangeListener(result -> {
            // Reads the id from the intent again; it is the same value stored in doctorId.
            long id = getIntent().getLongExtra(DOCTOR_ID, -1);
            getPresenter().applyMessage(DoctorDetailActivity.this, id, result, "1");
        });
        chatDialog.show();
    }

    /**
     * 设置候门诊时间
     */
    @Override
    public void setVisit(String string) {
        // Empty or null input leaves the schedule cells untouched.
        if (TextUtils.isEmpty(string)) return;
        String[] split = string.split(",");
        StringBuilder stringBuilder = new StringBuilder("visit_");
        for (String s : split) {
            // Each token names a view id, e.g. "1,5" looks up visit_1 and visit_5 and writes "坐诊"
            // into each; every token must match an existing id in the layout.
            stringBuilder.append(s);
            //根据Id获取控件
            TextView timeBox = findViewById(getResources().
                    getIdentifier(stringBuilder.toString(), "id", getPackageName()));
            //设置坐诊
            timeBox.setText("坐诊");
            //重新书写
            stringBuilder = new StringBuilder("visit_");
        }
    }

    /**
     * 展示医生的详情
     */
    @Override
    public void showDoctorDetailInfo(DoctorBean doctorBean) {
        if (doctorBean == null || doctorBean == null) return;
        // Replacing the stored bean means later taps (chat, avatar, remove) use the latest data.
        this.doctorBean = doctorBean;
        // 显示头像
        if ("男".equals(doctorBean.getSexs())) {
            LoadImgUtil.loadUserIcon(userHeader,doctorBean.getUrl(),R.drawable.ic_comm_doctor_man);
        } else {
            LoadImgUtil.loadUserIcon(userHeader,doctorBean.getUrl(),R.drawable.ic_comm_doctor_woman);
        }

        //设置医生Name
        doctorName.setText(doctorBean.getReal_name());
        // 显示医生姓名
        setText(findViewById(R.id.fragment_doctor_add_child_name), doctorBean.getReal_name());

        // 拼接职称
        if (TextUtils.isEmpty(doctorBean.getPosition_name())) {
            if (TextUtils.isEmpty(doctorBean.getOffice_name())) {
                setText(findViewById(R.id.fragment_doctor_add_child_type), "");
            } else {
                setText(findViewById(R.id.fragment_doctor_add_child_type), doctorBean.getOffice_name());
            }
        } else {
            if (TextUtils.isEmpty(doctorBean.getOffice_name())) {
                setText(findViewById(R.id.fragment_doctor_add_child_type), doctorBean.getPosition_name());
            } else {
                setText(findViewById(R.id.fragment_doctor_add_child_type), doctorBean.getPosition_name() + "|" + doctorBean.getOffice_name());
            }
        }
        // 显示医院名称
        if (TextUtils.isEmpty(doctorBean.getHospital_name())) {
            setText(findViewById(R.id.fragment_doctor_add_child_hospital), "");
        } else {
            setText(findViewById(R.id.fragment_doctor_add_child_hospital), doctorBean.getHospital_name());
        }
        // 显示医生简介
        if (TextUtils.isEmpty(doctorBean.getIntroduction())) {
            setText(findViewById(R.id.activity_doctor_detail_record), "该医生暂未设置简介");
        } else {
            setText(findViewById(R.id.activity_doctor_detail_record), doctorBean.getIntroduction());
        }
        // 患者人数
        setText(findViewById(R.id.activity_doctor_detail_count_patient), doctorBean.getPatient_count() + "\n病人数量");
        // 浏览量
        setText(findViewById(R.id.activity_doctor_detail_count_look), doctorBean.getAll_pv() + "\n浏览总量");
        // 昨日浏览
        setText(findViewById(R.id.activity_doctor_detail_count_feel), doctorBean.getPre_pv() + "\n昨日浏览");

        // 显示坐诊时间
        setVisit(doctorBean.getVisit_info());

        //显示新的坐诊时间
        getPresenter().refreshOutpatientTime(this, doctorBean.getVisit_info());

        // 判断用户关联医生的状态
        switch (doctorBean.getRelation_type()) {
            case 22:
                // 已拒绝
                signView.setSign("已拒绝", 0xFFEA5757);
                signView.setVisibility(View.VISIBLE);
                doctorAdd.setVisibility(View.VISIBLE);
                deleteImg.setVisibility(View.GONE);
                releastionMsg.setVisibility(View.VISIBLE);
                releastionMsg.setText(doctorBean.getRelation_message());
                break;
            case 0:
                // 添加
                signView.setVisibility(View.GONE);
                doctorAdd.setVisibility(View.VISIBLE);
                deleteImg.setVisibility(View.GONE);
                releastionMsg.setVisibility(View.GONE);
                break;
            case 1:
                // 待审核
                signView.setSign("待审核", 0xFFFF9E21);
                signView.setVisibility(View.VISIBLE);
                doctorAdd.setVisibility(View.GONE);
                deleteImg.setVisibility(View.VISIBLE);
                releastionMsg.setVisibility(View.GONE);
                break;
            case 2:
                // 已通过
                signView.setSign("已通过", 0xFF13AD67);
                // The tag text is set even though the tag stays hidden for approved doctors.
                signView.setVisibility(View.GONE);
                doctorAdd.setVisibility(View.GONE);
                deleteImg.setVisibility(View.VISIBLE);
                releastionMsg.setVisibility(View.GONE);
                break;
            default:
                signView.setVisibility(View.GONE);
                doctorAdd.setVisibility(View.GONE);
                deleteImg.setVisibility(View.GONE);
                releastionMsg.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showWarn() {
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.show();
        // Only the confirm label is set, so the cancel label keeps the dialog's default.
        deleteDialog.setSurelText("确定");
        deleteDialog.setDialogContent("你确定要解除医患关系吗!");
        deleteDialog.setClickAgreeListener(v -> {
            // 删除医生
            getPresenter().applyMessage(this, doctorBean.getDoctorid(), "", "0");
            // Reloads the profile and schedule so the relation state on screen refreshes.
            initDataNet();
            deleteDialog.dismiss();
        });
    }

    @Override
    public void close() {
        // Closing goes through the same path as the back button.
        onBackPressed();
    }

    @Override
    public void setNewVisit(String outOutpatientTime) {
        // Shows the schedule text the presenter builds from the visit info.
        setText(findViewById(R.id.outpatient_detail), outOutpatientTime);
    }

}
