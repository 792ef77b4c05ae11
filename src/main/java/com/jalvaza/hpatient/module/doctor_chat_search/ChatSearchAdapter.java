/*
 * Drives a RecyclerView of chat search results, where each ChatSearchBean's data type picks one of
 * three row layouts and an empty list shows a single placeholder row. The logged-in user and the
 * stored avatar list are read from the database once, in the constructor. Each holder receives
 * them on bind, along with the search view whose current input is highlighted in names and
 * messages. The sender id decides whether a row shows the patient's own avatar or a matched doctor
 * avatar.
 */
package com.jalvaza.hpatient.module.doctor_chat_search;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.chat_search.ChatSearchBean;
import com.jalvaza.hpatient.glide.LoadImgUtil;
import com.jalvaza.hpatient.utils.KeywordsUtil;

import java.util.ArrayList;
import java.util.List;

import lib.quasar.db.manager.DBManager;
import lib.quasar.db.table.User;
import lib.quasar.db.table.UserImg;

public class ChatSearchAdapter extends RecyclerView.Adapter{
    /**
     * These view type codes only need to differ from each other, because getItemViewType and
     * onCreateViewHolder compare them to pick layouts.
     */
    private final int NULL_ITEM = 100;
    private final int DATA_ITEM = 101;
    private final int DATA_USER_ITEM = 102;
    private final int DATA_TITLE_ITEM = 103;
    private String searchContent = "";
    private List<ChatSearchBean> chatList;
    private List<UserImg> userImgs;
    private DoctorChatSearchView searchView;
    private User user;
    /**
     * The user and the avatar list are fetched only here, not on each bind.
     */
    public ChatSearchAdapter(DoctorChatSearchView searchView) {
        this.searchView = searchView;
        chatList = new ArrayList<>();
        user = DBManager.getInstance().syncGetUserModel();
        userImgs = DBManager.getInstance().getUserImgs();
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public List<ChatSearchBean> getChatList() {
        return chatList;
    }

    public void setChatList(List<ChatSearchBean> chatList) {
        // A null list is swapped for an empty one so the count and view type checks see size 0 and
        // show the placeholder; in either case the whole list is redrawn.
        if (chatList == null) {
            this.chatList = new ArrayList<>();
        } else {
            this.chatList = chatList;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row, the placeholder: 0 beans give a count of 1, and 3
        // beans give a count of 3.
        if (chatList != null && chatList.size() == 0) {
            return 1;
        } else {
            return chatList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Data type 0 maps to a message row, 1 to a contact row and 2 to a title row; any other
        // value falls through to a message row.
        if (chatList != null && chatList.size() == 0) {
            return NULL_ITEM;
        } else {
            switch(chatList.get(position).getDataType()) {
                case 0:
                    return DATA_ITEM;
                case 1:
                    return DATA_USER_ITEM;
                case 2:
                    return DATA_TITLE_ITEM;
            }
        }
        return DATA_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NULL_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_loading, parent, false);
            return new NullItemHolder(view);
        } else if (viewType == DATA_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_patient_chat_search_child_message, parent, false);
            return new ItemHolder(view);
        } else if (viewType == DATA_USER_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_patient_chat_search_child_user, parent, false);
            return new UserItemHolder(view);
        } else if (viewType == DATA_TITLE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_chat_search_title, parent, false);
            return new TitleItemHolder(view);
        }
        // getItemViewType only returns the four codes handled above, so this null is not reached
        // through this adapter.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders get the avatar list and the search view before bindHolder, because bindHolder
        // reads both; the placeholder holder binds nothing.
        if (holder instanceof ItemHolder) {
            ItemHolder itemHolder = (ItemHolder)holder;
            itemHolder.setUserImgs(userImgs);
            itemHolder.setSearchView(searchView);
            itemHolder.bindHolder(chatList.get(position), position, user);
        } else if (holder instanceof UserItemHolder){
            UserItemHolder itemHolder = (UserItemHolder)holder;
            itemHolder.setUserImgs(userImgs);
            itemHolder.setSearchView(searchView);
            itemHolder.bindHolder(chatList.get(position), position, user);
        } else if (holder instanceof TitleItemHolder) {
            TitleItemHolder titleItemHolder = (TitleItemHolder)holder;
            titleItemHolder.bindHolder(chatList.get(position).getTitleContent());
        }
    }

    private static class NullItemHolder extends RecyclerView.ViewHolder {
        public NullItemHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Message row: avatar, sender name, message text and send time, with the current query
     * highlighted in the name and the message.
     */
    private static class ItemHolder extends RecyclerView.ViewHolder {
        private List<UserImg> userImgs;
        private ImageView headerImg;
        private TextView sendName;
        private TextView msgContent;
        private TextView sendTime;
        private DoctorChatSearchView searchView;

        ItemHolder(View itemView) {
            super(itemView);
            headerImg = itemView.findViewById(R.id.patient_chat_search_message_image);
            sendName = itemView.findViewById(R.id.patient_chat_search_message_name);
            msgContent = itemView.findViewById(R.id.patient_chat_search_message_info);
            sendTime = itemView.findViewById(R.id.patient_chat_search_message_time);
        }

        void bindHolder(ChatSearchBean bean, final int position, User user) {
            if (bean == null) {
                return;
            }
            // The keyword is read live from the input on every bind rather than passed in.
            String keyword = searchView.currentSearchContent();
            // Own messages use the patient's url, with the woman fallback icon for sex 0 and the
            // man icon otherwise. Other senders are looked up in the avatar list, where the string
            // "0" selects the woman icon.
            if (bean.getSendid().equals(user.getPatientid())) { //如果是自己（病人）发的
                if (user.getSex() == 0) {
                    LoadImgUtil.loadUserIcon(headerImg, user.getUrl(), R.drawable.ic_comm_patient_woman);
                } else {
                    LoadImgUtil.loadUserIcon(headerImg, user.getUrl(), R.drawable.ic_comm_patient_man);
                }
            } else {
                UserImg userImg = getUserImg(bean.getSendid());
                if ("0".equals(userImg.getSex())) {
                    LoadImgUtil.loadUserIcon(headerImg, userImg.getUrl(), R.drawable.ic_comm_doctor_woman);
                } else {
                    LoadImgUtil.loadUserIcon(headerImg, userImg.getUrl(), R.drawable.ic_comm_doctor_man);
                }
            }
            // A name is highlighted only when the keyword is non-empty and occurs in it; otherwise
            // it is shown plain.
            if (TextUtils.isEmpty(bean.getSend_name())) {
                sendName.setText("");
            } else {
                if (!TextUtils.isEmpty(keyword) && bean.getSend_name().contains(keyword)) {
                    sendName.setText(KeywordsUtil.matcherSearchTitle(itemView.getContext(), R.color.color_bg_theme, bean.getSend_name(), keyword));
                } else {
                    sendName.setText(bean.getSend_name());
                }
            }
            if (TextUtils.isEmpty(bean.getMessage())) {
                msgContent.setText("");
            } else {
                // The plain text is set first and then replaced when the message contains the
                // keyword; since every string contains "", the second branch also runs for an
                // empty keyword.
                if (TextUtils.isEmpty(keyword) || !bean.getMessage().contains(keyword)) {
                    msgContent.setText(bean.getMessage());
                }
                if (bean.getMessage().contains(keyword)) {
                    msgContent.setText(KeywordsUtil.matcherSearchTitle(itemView.getContext(), R.color.color_bg_theme, bean.getMessage(), keyword));
                }
            }
            // Keeps characters 5 to 15 of the send time, for example MM-dd HH:mm from a yyyy-MM-dd
            // HH:mm:ss string; a string shorter than 16 characters throws
            // StringIndexOutOfBoundsException.
            sendTime.setText(bean.getSend_datetime().substring(5, 16));
        }

        /**
         * Searches the avatar list one entry at a time by user id; an empty list or no match
         * yields a new UserImg, and the caller still reads sex and url from it.
         */
        private UserImg getUserImg(Long sendId) {
            if (userImgs.size() == 0) {
                return new UserImg();
            }
            for (UserImg userImg : userImgs) {
                // sendId unboxes to long here, so values are compared, not references; a null
                // sendId or a non-numeric stored user id throws.
                if (sendId == Long.parseLong(userImg.getUserid())) {
                    return userImg;
                }
            }
            return new UserImg();
        }

        void setUserImgs(List<UserImg> userImgs) {
            this.userImgs = userImgs;
        }

        void setSearchView(DoctorChatSearchView searchView) {
            this.searchView = searchView;
        }
    }

    /**
     * Contact row: the same avatar choice and name highlighting as the message row, but with no
     * message text or time.
     */
    private static class UserItemHolder extends RecyclerView.ViewHolder {
        private List<UserImg> userImgs;
        private ImageView headerImg;
        private TextView sendName;
        private DoctorChatSearchView searchView;

        UserItemHolder(View itemView) {
            super(itemView);
            headerImg = itemView.findViewById(R.id.patient_chat_search_message_image);
            sendName = itemView.findViewById(R.id.patient_chat_search_message_name);
        }

        void bindHolder(ChatSearchBean bean, final int position, User user) {
            if (bean == null) {
                return;
            }
            String keyword = searchView.currentSearchContent();
            if (bean.getSendid().equals(user.getPatientid())) { //如果是自己（病人）发的
                if (user.getSex() == 0) {
                    LoadImgUtil.loadUserIcon(headerImg, user.getUrl(), R.drawable.ic_comm_patient_woman);
                } else {
                    LoadImgUtil.loadUserIcon(headerImg, user.getUrl(), R.drawable.ic_comm_patient_man);
                }
            } else {
                UserImg userImg = getUserImg(bean.getSendid());
                if ("0".equals(userImg.getSex())) {
                    LoadImgUtil.loadUserIcon(headerImg, userImg.getUrl(), R.drawable.ic_comm_doctor_woman);
                } else {
                    LoadImgUtil.loadUserIcon(headerImg, userImg.getUrl(), R.drawable.ic_comm_doctor_man);
                }
            }

            if (TextUtils.isEmpty(bean.getSend_name())) {
                sendName.setText("");
            } else {
                if (!TextUtils.isEmpty(keyword) && bean.getSend_name().contains(keyword)) {
                    sendName.setText(KeywordsUtil.matcherSearchTitle(itemView.getContext(), R.color.color_bg_theme, bean.getSend_name(), keyword));
                } else {
                    sendName.setText(bean.getSend_name());
                }
            }

        }

        private UserImg getUserImg(Long sendId) {
            if (userImgs.size() == 0) {
                return new UserImg();
            }
            for (UserImg userImg : userImgs) {
                if (sendId == Long.parseLong(userImg.getUserid())) {
                    return userImg;
                }
            }
            return new UserImg();
        }

        public void setSearchView(DoctorChatSearchView searchView) {
            this.searchView = searchView;
        }

        public void setUserImgs(List<UserImg> userImgs) {
            this.userImgs = userImgs;
        }
    }

    /**
     * Section heading row; a null or empty title is shown as empty text.
     */
    private static class TitleItemHolder extends RecyclerView.ViewHolder {
        private TextView titleContent;

        public TitleItemHolder(View itemView) {
            super(itemView);
            titleContent = itemView.findViewById(R.id.search_title);
        }

        public void bindHolder(String title) {
            if (TextUtils.isEmpty(title)) {
                titleContent.setText("");
            } else {
                titleContent.setText(title);
            }
        }
    }
}
