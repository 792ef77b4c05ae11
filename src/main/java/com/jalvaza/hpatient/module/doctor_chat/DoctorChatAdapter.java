/*
 * Binds chat messages between the signed-in patient and doctors to a RecyclerView, choosing each
 * row's layout from the item's type. Types 0–2 show the local user's text, image and card messages
 * on the right, 3–5 show the other party's on the left, and 8 is a date row. convert decides from
 * the gap to the previous row whether a row shows its timestamp, then hands off to onNext, which
 * sets avatars, click and long-press handlers and body text according to message_type. Screen
 * changes, pop-up menus and the photo viewer are delegated to the BaseView given through
 * setBaseView, and the layout manager passed in is used to find on-screen image views.
 */
package com.jalvaza.hpatient.module.doctor_chat;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.module.UpFetchModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.home_medicine_record.MedicineRecoedBean;
import com.jalvaza.hpatient.bean.patientlist.MsgContent;
import com.jalvaza.hpatient.glide.LoadImgUtil;
import com.jalvaza.hpatient.module.doctor_detail.DoctorDetailActivity;
import com.jalvaza.hpatient.module.home_inspection.HomeInspectionActivity;
import com.jalvaza.hpatient.module.home_medicine.MedicineActivity;
import com.jalvaza.hpatient.module.mine_info.MineInfoActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import lib.quasar.base.frame.BaseView;
import lib.quasar.chat.ChatModel;
import lib.quasar.context.BaseApp;
import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.User;
import lib.quasar.recycler.manager.CrashLinearLayoutManager;
import lib.quasar.util.DateUtil;
import lib.quasar.widget.emoji.EmojiUtil;
import lib.quasar.widget.radius.RadiusTextView;

/**
 * Multi-type adapter: BaseMultiItemQuickAdapter picks the layout registered for each item's type,
 * so every type an item can report must be registered in addItemsType. It also takes on the
 * library's up-fetch and load-more modules.
 */
public class DoctorChatAdapter extends BaseMultiItemQuickAdapter<MsgContent.MsgContentDetails, BaseViewHolder>
        implements UpFetchModule, LoadMoreModule {
    /**
     * Layout manager shared with the RecyclerView. The image click handler asks it for the visible
     * range and for on-screen item views.
     */
    private CrashLinearLayoutManager manager;
    private EventCallback eventCallback;
    /**
     * Every send_datetime must follow this pattern. A value that fails to parse throws inside
     * convert's try block, and that row's date view is left unchanged.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Target for navigation, pop-ups and image loading. It must be set before rows are bound or
     * tapped: picture rows call setImageRadius on it during binding, and every click handler calls
     * goNext on it.
     */
    private BaseView baseView;
    private List<MsgContent.MsgContentDetails> mDates;


    /**
     * Calls super() with no list, so rows come from whatever the adapter's own data is later set
     * to. The manager is kept for the photo viewer lookups.
     */
    public DoctorChatAdapter(List<MsgContent.MsgContentDetails> data, CrashLinearLayoutManager manager) {
        super();
        this.manager = manager;
        this.mDates = data;
        addItemsType();
    }

    /**
     * The right-side layouts are types 0–2 and their left-side counterparts are 3–5, in the same
     * order of text, image and card. onNext tests these exact numbers to decide which avatar and
     * header ids exist in the view.
     */
    private void addItemsType() {
        addItemType(0, R.layout.activity_patient_chat_child_text_right);
        addItemType(1, R.layout.activity_patient_chat_child_image_right);

        addItemType(2, R.layout.activity_patient_chat_child_inspection_right);

        addItemType(3, R.layout.activity_patient_chat_child_text_left);
        addItemType(4, R.layout.activity_patient_chat_child_image_left);

        addItemType(5, R.layout.activity_patient_chat_child_inspection_left);

        addItemType(8, R.layout.activity_patient_chat_child_type_date);
    }

    /**
     * Shows a row's timestamp only when it is the first row or is at least five minutes after the
     * row above. Example: previous 10:00:00 and current 10:04:59 gives 299 s, which is 4 whole
     * minutes, so the date is hidden; at 10:05:00 it is 300 s, or 5 minutes, so it is shown. A row
     * dated earlier than the one above gives a negative gap and is also hidden.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, MsgContent.MsgContentDetails contentdetail) {
        int position = baseViewHolder.getAdapterPosition();
        try {
            // Every registered layout is expected to contain this date view. Any exception in this
            // block is swallowed, so a date problem never stops onNext from binding the rest of
            // the row.
            RadiusTextView radius_date = (RadiusTextView) baseViewHolder.getView(R.id.patient_chat_child_date);
            if (position == 0) {
                if (radius_date != null && !TextUtils.isEmpty(contentdetail.getSend_datetime())) {
                    radius_date.setText(DateUtil.getChatTime(contentdetail.getSend_datetime()));
                    radius_date.setVisibility(View.VISIBLE);
                }
            } else {
                // The previous row is read from the adapter's current data at the holder's
                // position minus one. This assumes adapter positions line up with data indexes.
                MsgContent.MsgContentDetails lastData = (MsgContent.MsgContentDetails) this.getData().get(position - 1);
                Date currentTime = simpleDateFormat.parse(contentdetail.getSend_datetime());
                Date lastTime = simpleDateFormat.parse(lastData.getSend_datetime());
                // Integer division truncates, so the gap is counted in whole seconds and then
                // whole minutes.
                long between = (currentTime.getTime() - lastTime.getTime()) / (1000);//除以1000是为了转换成秒

                long minute = between / 60;
                //每五分钟显示收发时间
                if (minute < 5) {
                    radius_date.setVisibility(View.GONE);
                } else if (radius_date != null && !TextUtils.isEmpty(contentdetail.getSend_datetime())) {
                    radius_date.setText(DateUtil.getChatTime(contentdetail.getSend_datetime()));
                    radius_date.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

        }

        // Runs after the date logic even when it threw, so the row body is always bound.
        onNext(baseViewHolder, contentdetail, position);

    }


    /**
     * Stores a callback with a single onRoll method. Nothing in this adapter calls onRoll itself.
     */
    public DoctorChatAdapter.EventCallback getEventCallback() {
        return eventCallback;
    }

    public void setEventCallback(DoctorChatAdapter.EventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface EventCallback {
        void onRoll();
    }

    public BaseView getBaseView() {
        return baseView;
    }

    public void setBaseView(BaseView baseView) {
        this.baseView = baseView;
    }

    /**
     * Fills the type-specific parts of a row. It sets the avatar and its click target according to
     * the side, then the long-press menu, then the body according to message_type. message_type
     * must not be null, because a switch on a null String throws NullPointerException. The current
     * user is fetched from DBManager on each call and compared by patient id to tell the user's
     * own messages from others.
     */
    protected void onNext(BaseViewHolder baseViewHolder, MsgContent.MsgContentDetails model, int position) {
        User user = DBManager.getInstance().syncGetUserModel();

        String fieldType = model.getMessage_type();
        // Right-side rows show the local user. Tapping the avatar opens the user's own info
        // screen, and the image comes from the stored user's URL.
        if (baseViewHolder.getItemViewType() == 0 || baseViewHolder.getItemViewType() == 1 || baseViewHolder.getItemViewType() == 2) {
            baseViewHolder.itemView.findViewById(R.id.chat_user_header_right).setOnClickListener(view -> {
                Intent intent = new Intent(BaseApp.getContext(), MineInfoActivity.class);
                baseView.goNext(intent);
            });
            // If the stored sex equals the male label, the man placeholder is used. Any other
            // value, including null, gets the woman placeholder.
            if ("男".equals(user.getSexs())) {
                LoadImgUtil.loadUserIcon((ImageView) baseViewHolder.itemView.findViewById(R.id.chat_user_header_right), user.getUrl(), R.drawable.ic_comm_patient_man);
            } else
                LoadImgUtil.loadUserIcon((ImageView) baseViewHolder.itemView.findViewById(R.id.chat_user_header_right), user.getUrl(), R.drawable.ic_comm_patient_woman);
        } else if (baseViewHolder.getItemViewType() == 3 || baseViewHolder.getItemViewType() == 4 || baseViewHolder.getItemViewType() == 5) {
            // Left-side rows show the sender. Tapping the avatar opens the doctor detail screen
            // with the sender id as DOCTOR_ID, and the icon URL is built by prefixing send_icon
            // with the media host.
            baseViewHolder.itemView.findViewById(R.id.chat_user_header_left).setOnClickListener(view -> {
                Intent intent = new Intent(BaseApp.getContext(), DoctorDetailActivity.class);
                intent.putExtra("DOCTOR_ID", model.getSendid());
                baseView.goNext(intent);
            });
            // String.valueOf makes the check work whether send_sex is a number or a string. Only
            // "0" selects the woman placeholder; any other value, including null, gets the man
            // placeholder.
            if ("0".equals(String.valueOf(model.getSend_sex()))) {
                LoadImgUtil.loadUserIcon((ImageView) baseViewHolder.itemView.findViewById(R.id.chat_user_header_left), "https://media.example/" + model.getSend_icon(), R.drawable.ic_comm_doctor_woman);
            } else
                LoadImgUtil.loadUserIcon((ImageView) baseViewHolder.itemView.findViewById(R.id.chat_user_header_left), "https://media.example/" + model.getSend_icon(), R.drawable.ic_comm_doctor_man);
        }


        // Date rows get no long-press menu. All other rows get one on the whole item view.
        if (!"datetime".equals(fieldType)) {
            // Does nothing unless baseView is a DoctorChatView. It returns true so the press
            // counts as consumed.
            baseViewHolder.itemView.setOnLongClickListener(v -> {
                if (baseView instanceof DoctorChatView) {
                    switch (fieldType) {
                        case "message":
                            TextView textView = (TextView) baseViewHolder.getView(R.id.patient_chat_child_message);
                            // The text pop-up gets a flag that is true only when the current
                            // patient sent the message less than five minutes ago. Example: sent
                            // 10:00:00 and pressed at 10:04:30 gives 4 minutes and true; pressed
                            // at 10:05:10 gives 5 minutes and false. Messages from others always
                            // get false.
                            if (model.getSendid() == DBManager.getInstance().syncGetUserModel().getPatientid().longValue()) {
                                //判断是否超过五分钟
                                long q = (System.currentTimeMillis() - DateUtil.date2TimeStamp(model.getSend_datetime())) / 1000 / 60;
                                if (q < 5) {
                                    ((DoctorChatView) baseView).showTextMsgPop(textView, textView.getText().toString(), model, true, DateUtil.date2TimeStamp(model.getSend_datetime()));
                                } else {
                                    ((DoctorChatView) baseView).showTextMsgPop(textView, textView.getText().toString(), model, false, DateUtil.date2TimeStamp(model.getSend_datetime()));
                                }
                            } else {
                                ((DoctorChatView) baseView).showTextMsgPop(textView, textView.getText().toString(), model, false, DateUtil.date2TimeStamp(model.getSend_datetime()));
                            }
                            break;
                        // Pictures open the image pop-up anchored on the image view, whoever sent
                        // them.
                        case "picture":
                            if (model.getSendid() == DBManager.getInstance().syncGetUserModel().getPatientid().longValue()) {
                                ((DoctorChatView) baseView).showImgMsgPop(baseViewHolder.getView(R.id.patient_chat_child_image), model);
                            } else {
                                ((DoctorChatView) baseView).showImgMsgPop(baseViewHolder.getView(R.id.patient_chat_child_image), model);
                            }
                            break;
                        // Any other non-date type (prescription, inspection, diagnose, advise or
                        // unknown) gets the delete prompt.
                        default:
                            if (model.getSendid() == DBManager.getInstance().syncGetUserModel().getPatientid().longValue()) {
                                ((DoctorChatView) baseView).showDelete(model);
                            } else {
                                ((DoctorChatView) baseView).showDelete(model);
                            }
                            break;
                    }
                }
                return true;
            });

        }

        // Unknown message types match no case, so only the avatar and long-press setup above apply
        // to them.
        switch (fieldType) {
            case "message":
                //普通文本消息

                if (baseViewHolder.getItemViewType() == 0 || baseViewHolder.getItemViewType() == 1 || baseViewHolder.getItemViewType() == 2) {
                    // Status 2 marks a recalled message. On the right it hides the bubble and
                    // avatar and shows a fixed recall notice, but only when the sender is the
                    // current patient.
                    if (model.getStatus() == 2 && DBManager.getInstance().syncGetUserModel().getPatientid().longValue() == model.getSendid()) {
                        baseViewHolder.getView(R.id.recall_chat_message).setVisibility(View.VISIBLE);
                        baseViewHolder.setText(R.id.recall_chat_message, "您撤回了一条消息");
                        baseViewHolder.getView(R.id.patient_chat_child_message).setVisibility(View.GONE);
                        baseViewHolder.getView(R.id.chat_user_header_right).setVisibility(View.GONE);
                    } else {
                        // Visibility is restored explicitly because holders are recycled. A holder
                        // last used for a recalled message would otherwise keep its bubble hidden.
                        baseViewHolder.getView(R.id.recall_chat_message).setVisibility(View.GONE);
                        baseViewHolder.getView(R.id.patient_chat_child_message).setVisibility(View.VISIBLE);
                        baseViewHolder.getView(R.id.chat_user_header_right).setVisibility(View.VISIBLE);
                    }
                } else if (baseViewHolder.getItemViewType() == 3 || baseViewHolder.getItemViewType() == 4 || baseViewHolder.getItemViewType() == 5) {
                    // The left-side recall notice names the sender and applies only when the
                    // sender is not the current patient.
                    if (model.getStatus() == 2 && DBManager.getInstance().syncGetUserModel().getPatientid().longValue() != model.getSendid()) {//他人撤回
                        baseViewHolder.getView(R.id.recall_chat_message).setVisibility(View.VISIBLE);
                        baseViewHolder.setText(R.id.recall_chat_message, model.getSend_name() + "  撤回了一条消息");
                        baseViewHolder.getView(R.id.patient_chat_child_message).setVisibility(View.GONE);
                        baseViewHolder.getView(R.id.chat_user_header_left).setVisibility(View.GONE);
                    } else {
                        baseViewHolder.getView(R.id.recall_chat_message).setVisibility(View.GONE);
                        baseViewHolder.getView(R.id.patient_chat_child_message).setVisibility(View.VISIBLE);
                        baseViewHolder.getView(R.id.chat_user_header_left).setVisibility(View.VISIBLE);
                    }
                }
                // The text is converted to emoji spans. If conversion throws IOException, sb stays
                // null and the message view gets null text.
                SpannableStringBuilder sb = null;
                try {
                    sb = EmojiUtil.handlerEmojiText(model.getJson_message_content(), BaseApp.getContext());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                baseViewHolder.setText(R.id.patient_chat_child_message, sb);
                break;
            // Loads the picture by prefixing the stored path with the media host. The float
            // argument is passed through to setImageRadius unchanged.
            case "picture":
                //图片消息

                baseView.setImageRadius((ImageView) baseViewHolder.getView(R.id.patient_chat_child_image), "https://media.example/" + model.getJson_message_content(), 2.1311653E09F);
                // Long-pressing the image itself opens the image pop-up. It returns false, so the
                // press is not reported as consumed.
                baseViewHolder.getView(R.id.patient_chat_child_image).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (model.getSendid() == DBManager.getInstance().syncGetUserModel().getPatientid().longValue()) {
                            ((DoctorChatView) baseView).showImgMsgPop(baseViewHolder.getView(R.id.patient_chat_child_image), model);
                        } else {
                            ((DoctorChatView) baseView).showImgMsgPop(baseViewHolder.getView(R.id.patient_chat_child_image), model);
                        }
                        // Returning false here leaves the long-press unconsumed, unlike the
                        // item-level handler, which returns true.
                        return false;
                    }
                });
                // Builds the photo viewer's lists from every picture message in data order, not
                // only the visible ones, so swiping in the viewer can reach all of them.
                baseViewHolder.getView(R.id.patient_chat_child_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<ImageView> showImageViews = new LinkedList<>();
                        ImageView imageView = (ImageView) view;
                        List<MsgContent.MsgContentDetails> imgMessages = new LinkedList<>();
                        // The visible range decides which pictures can use their real on-screen
                        // ImageView for the viewer's transition.
                        int firstVisiblePosition = manager.findFirstVisibleItemPosition();
                        int lastVisiblePosition = manager.findLastVisibleItemPosition();
                        for (int i = 0; i < getData().size(); i++) {
                            //消息类型为图片消息
                            MsgContent.MsgContentDetails msgContentDetails = getData().get(i);
                            if ("picture".equals(msgContentDetails.getMessage_type())) {
                                // indexOf finds the first equal item, so itemIndex matches i
                                // unless an equal item appears earlier in the list.
                                int itemIndex = getData().indexOf(msgContentDetails);
                                imgMessages.add(msgContentDetails);
                                //在可视区域内
                                if (itemIndex >= firstVisiblePosition && itemIndex <= lastVisiblePosition) {
                                    // Pictures inside the visible range use the image view found
                                    // through the layout manager at that position. Pictures
                                    // outside it use the tapped view instead, so both lists keep
                                    // the same length and order.
                                    showImageViews.add((ImageView) manager.findViewByPosition(itemIndex).findViewById(R.id.patient_chat_child_image));
                                } else {
                                    //处于复用机制，不在可是区域内的
                                    showImageViews.add(imageView);
                                }
                            }
                        }
                        ((DoctorChatView) baseView).showPhoto(imgMessages.indexOf(model), imgMessages, imgMessages, showImageViews);
                    }
                });
                break;
            // For a prescription card, record_content inside the message JSON is itself JSON and
            // is parsed a second time to get the edit text. Dates are cut to their first ten
            // characters, the yyyy-MM-dd part of the expected format.
            case "prescription":
                baseViewHolder.setText(R.id.patient_chat_child_name, "药单调整结果");
                // Left cards (type 5) word the text by send_type. With 0 it names the sender; with
                // 1 it quotes message and edit content; any other value leaves the previous text.
                // The tap-to-open-medicine listener is set only when the outer JSON parses to
                // non-null.
                if (baseViewHolder.getItemViewType() == 5) {

                    String jsonMessageContent = model.getJson_message_content();
                    Log.d("CoctorChatTAG", "onNext: " + jsonMessageContent);
                    ChatModel.Prescription prescription = new Gson().fromJson(jsonMessageContent, ChatModel.Prescription.class);
                    if (prescription != null) {
                        MedicineRecoedBean.MedicineRecoedItemBean.MedicineRecoedContentBean bean = new Gson().fromJson(prescription.getRecord_content(), MedicineRecoedBean.MedicineRecoedItemBean.MedicineRecoedContentBean.class);
                        if (model.getSend_type() == 0) {
                            baseViewHolder.setText(R.id.patient_chat_child_inspection, model.getSend_name() + "医生调整了您的服药单!\n "  + bean.getEditcontent() + "\r\n时间:" + model.getSend_datetime().substring(0, 10));
                        } else if (model.getSend_type() == 1) {
                            baseViewHolder.setText(R.id.patient_chat_child_inspection, "\"" + model.getMessage() +bean.getEditcontent()+ "\""+"\r\n时间:"+model.getSend_datetime().substring(0,10));
                        }
                        baseViewHolder.getView(R.id.patient_chat_child_bubble).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(BaseApp.getContext(), MedicineActivity.class);
                                baseView.goNext(intent);
                            }
                        });


                    }



                } else if (baseViewHolder.getItemViewType() == 2) {
                    // Right cards (type 2) combine message, edit content and date. Unlike the left
                    // branch, the bubble click is attached even when the JSON parses to null.
                    String jsonMessageContent = model.getJson_message_content();
                    ChatModel.Prescription prescription = new Gson().fromJson(jsonMessageContent, ChatModel.Prescription.class);
                    if (prescription != null) {
                        MedicineRecoedBean.MedicineRecoedItemBean.MedicineRecoedContentBean bean = new Gson().fromJson(prescription.getRecord_content(), MedicineRecoedBean.MedicineRecoedItemBean.MedicineRecoedContentBean.class);
                        baseViewHolder.setText(R.id.patient_chat_child_inspection, model.getMessage() + "\r\n" + bean.getEditcontent() + "\r\n时间:" + model.getSend_datetime().substring(0, 10));
                    }
                    baseViewHolder.getView(R.id.patient_chat_child_bubble).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(BaseApp.getContext(), MedicineActivity.class);
                            baseView.goNext(intent);
                        }
                    });
                }

                break;
            // An inspection card opens the inspection screen. Its "time" extra is inspection_date
            // up to the first space, the day part when the date is stored as day and time.
            case "inspection":
                baseViewHolder.setText(R.id.patient_chat_child_name, "化验单结果");
                String jsonMessageContent = model.getJson_message_content();
                ChatModel.InspectionModel inspectionModel = new Gson().fromJson(jsonMessageContent, ChatModel.InspectionModel.class);
                // A null parse leaves onNext before the click handler and text are set. Since this
                // is the last step, nothing else is skipped.
                if (inspectionModel == null) return;
                baseViewHolder.getView(R.id.patient_chat_child_bubble).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        intent.setClass(BaseApp.getContext(), HomeInspectionActivity.class);
                        intent.putExtra("time", inspectionModel.getInspection_date().split(" ")[0]);
                        baseView.goNext(intent);
                    }
                });

                // The left and right inspection cards differ only in wording: the left names the
                // sending doctor and the right names the receiver. The date is the first ten
                // characters of inspection_date.
                if (baseViewHolder.getItemViewType() == 5) {
                    baseViewHolder.setText(R.id.patient_chat_child_inspection, model.getSend_name() + "医生替你修改了化验单!\r\n时间:" + inspectionModel.getInspection_date().substring(0, 10));

                } else if (baseViewHolder.getItemViewType() == 2) {
                    baseViewHolder.setText(R.id.patient_chat_child_inspection, "您向" + model.getReceive_name() + "发送了化验单!\r\n时间:" + inspectionModel.getInspection_date().substring(0, 10));

                }
                break;
            // Date-only rows show the raw send_datetime, not the formatted chat time used by the
            // row headers.
            case "datetime":
                //收发时间
                baseViewHolder.setText(R.id.patient_chat_child_date, model.getSend_datetime());
                break;
            // Diagnose and advise share parsing and the bubble click, which opens the inspection
            // screen for the inspection day. They differ only in title and wording below.
            case "diagnose":
            case "advise":
                String json_message_content = model.getJson_message_content();
                ChatModel.InspectionAll inspectionAll = new Gson().fromJson(json_message_content, ChatModel.InspectionAll.class);
                // As with inspection, a null parse returns before any text or click is bound.
                if (inspectionAll == null) return;
                baseViewHolder.getView(R.id.patient_chat_child_bubble).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        intent.setClass(BaseApp.getContext(), HomeInspectionActivity.class);
                        intent.putExtra("time", inspectionAll.getInspection_date().split(" ")[0]);
                        baseView.goNext(intent);
                    }
                });


                // The try lets layouts without a msg_hint view skip the hint instead of failing
                // the bind.
                try {
                    baseViewHolder.setText(R.id.msg_hint, "提示：线上咨询不能代表面诊，医生建议仅供参考");
                    baseViewHolder.setText(R.id.msg_hint, "提示：以上信息为自动通知，如有疑问请及时 回复。");

                } catch (Exception e) {

                }
                if (fieldType.equals("diagnose")) {
                    baseViewHolder.setText(R.id.patient_chat_child_name, "诊断结果");
                    if (baseViewHolder.getItemViewType() == 5) {
                        // If inspection_date is shorter than ten characters, substring throws and
                        // the catch shows the full date instead.
                        try {
                            baseViewHolder.setText(R.id.patient_chat_child_inspection, model.getSend_name() + "医生查看了您的化验记录,并给出诊断结果：\r\n\"" + inspectionAll.getRecord_content() + "\"\r\n时间:" + inspectionAll.getInspection_date().substring(0, 10));

                        } catch (Exception e) {
                            baseViewHolder.setText(R.id.patient_chat_child_inspection, model.getSend_name() + "医生查看了您的化验记录,并给出诊断结果：\r\n\"" + inspectionAll.getRecord_content() + "\"\r\n时间:" + inspectionAll.getInspection_date());

                        }
                    } else if (baseViewHolder.getItemViewType() == 2) {

                        // For the right card the text starts with the message field in place of
                        // the sender name. The same fallback to the full date applies.
                        try {
                            baseViewHolder.setText(R.id.patient_chat_child_inspection, model.getMessage() + "并给出诊断结果：\r\n\"" + inspectionAll.getRecord_content() + "\"\r\n时间:" + inspectionAll.getInspection_date().substring(0, 10));

                        } catch (Exception e) {
                            baseViewHolder.setText(R.id.patient_chat_child_inspection, model.getMessage() + "并给出诊断结果：\r\n\"" + inspectionAll.getRecord_content() + "\"\r\n时间:" + inspectionAll.getInspection_date());

                        }

                    }

                } else {
                    // Advise rows repeat the diagnose layout logic with reply wording and no
                    // quotes around the record content, keeping the same full-date fallback.
                    baseViewHolder.setText(R.id.patient_chat_child_name, "建议结果");
                    if (baseViewHolder.getItemViewType() == 5) {
                        try {
                            baseViewHolder.setText(R.id.patient_chat_child_inspection, model.getSend_name() + "医生诊疗了您的化验单,并回复了：\r\n" + inspectionAll.getRecord_content() + "\r\n时间:" + inspectionAll.getInspection_date().substring(0, 10));

                        } catch (Exception e) {
                            baseViewHolder.setText(R.id.patient_chat_child_inspection, model.getSend_name() + "医生诊疗了您的化验单,并回复了：\r\n" + inspectionAll.getRecord_content() + "\r\n时间:" + inspectionAll.getInspection_date());

                        }
                    } else if (baseViewHolder.getItemViewType() == 2) {
                        try {
                            baseViewHolder.setText(R.id.patient_chat_child_inspection, model.getMessage() + "并回复了：\r\n" + inspectionAll.getRecord_content() + "\r\n时间:" + inspectionAll.getInspection_date().substring(0, 10));

                        } catch (Exception e) {
                            baseViewHolder.setText(R.id.patient_chat_child_inspection, model.getMessage() + "并回复了：\r\n" + inspectionAll.getRecord_content() + "\r\n时间:" + inspectionAll.getInspection_date());

                        }
                    }

                }


                break;
        }
    }

}
