/*
 * A chat input bar built as a vertical LinearLayout. onFinishInflate adds a bordered row holding
 * an emoji icon, a text field and an action icon, followed by an emoji panel container, and wires
 * their click, text and focus listeners. onLayout tracks the view's own measured height across
 * layouts: a drop below the tallest height seen is treated as the soft keyboard opening, a return
 * to it as closing, and the gap between the two sizes the menu list and emoji panel. The action
 * icon's drawable id, stored as its tag, is a small state machine that the click, text, focus and
 * layout handlers all read and rewrite, while hosts fill the panels and receive sends through
 * OnInputChangeListener.
 */
package lib.quasar.widget.emoji;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;

import lib.quasar.context.BaseApp;
import lib.quasar.util.DimenUtil;
import lib.quasar.util.InputUtil;
import lib.quasar.util.LogUtil;
import lib.quasar.widget.R;
import lib.quasar.widget.line.LineLinearLayout;

/**
 * 输入法弹出布局
 */
public final class EmojiLayout extends LinearLayout {
    /**
     * When null, onLayout returns before recording any heights, so keyboard tracking starts only
     * once a listener is set.
     */
    private OnInputChangeListener mOnInputChangeListener;//监听回调
    /**
     * Field initializers run after the LinearLayout constructor, so getContext() is already
     * available; every child view here is built on the application context.
     */
    private final ImageView imageEmoji = new ImageView(getContext().getApplicationContext());
    private final ImageView imageSend = new ImageView(getContext().getApplicationContext());
    /**
     * Package-private, unlike the other views, so other classes in the package can reach the text
     * field.
     */
    final  EditText editInput = new EditText(getContext().getApplicationContext());
    private final LineLinearLayout menuLayout = new LineLinearLayout(getContext().getApplicationContext());//默认显示菜单的布局

    /**
     * Not added in onFinishInflate; onLayout appends it on a keyboard close with five children.
     * Its tag holds an Integer height in pixels.
     */
    private final RecyclerView menuRecycler = new RecyclerView(getContext().getApplicationContext()); //菜单列表
    /**
     * 0 until the emoji icon is first clicked, then -1; only read to decide whether the emoji
     * panel still needs an id.
     */
    private int postsion = 0;
    /**
     * Its tag holds an Integer height, either the keyboard gap or a third of maxHeight.
     */
    private final LineLinearLayout menuEmojiLayout =new  LineLinearLayout(getContext().getApplicationContext());


    /**
     * True means the next emoji click shows the panel, false means it hides the panel and reopens
     * the keyboard; each action icon click sets it back to true.
     */
    private boolean emojiState = true; //emoji 图标状态
    /**
     * Taken as the keyboard-closed height. Example: 1800 with the keyboard down and a minHeight of
     * 1000 gives a keyboard gap of 800.
     */
    private int maxHeight = 0;//测量过的最大高度
    private int minHeight = 0;//测量过的最小高度
    /**
     * Last height already handled, so each open or close is reported once rather than on every
     * layout pass.
     */
    private int measuredHeight = 0;//上次处理时的测量高度

    public EmojiLayout(final Context context) {
        super(context);
    }

    public EmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /********************暴露的方法和接口************************/

    /**
     * 获取 editInput 内容
     *
     *
     */
    public String getEditInputMsg() {
        // Returns "" for empty text, otherwise the current text.
        return TextUtils.isEmpty(editInput.getText().toString()) ? "" : editInput.getText().toString();
    }

    /**
     * 设置 editInput 内容
     *
     * @param msg
     */
    public void setEditInputMsg(final CharSequence msg) {
        // A null message is ignored rather than clearing the field. setText fires the TextWatcher
        // below, which switches the action icon.
        if (msg != null) editInput.setText(msg);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (mOnInputChangeListener == null) return;

        // Local shadows the field of the same name; the field is reached through this.
        final int measuredHeight = getMeasuredHeight();
        //首次布局时用当前高度初始化
        if (minHeight == 0) minHeight = measuredHeight;
        if (maxHeight == 0) maxHeight = measuredHeight;
        maxHeight = Math.max(measuredHeight, maxHeight);
        minHeight = Math.min(measuredHeight, minHeight);

        /**
         * 高度尚未变化过, 直接跳过
         */
        if (minHeight == maxHeight) return;

        // Any height below the tallest seen counts as keyboard open.
        if (measuredHeight < maxHeight) { //弹出键盘的判断
            if (this.measuredHeight != measuredHeight) {
                mOnInputChangeListener.onInputOpen(maxHeight, minHeight);
                this.measuredHeight = measuredHeight;

                LogUtil.e("key_open","键盘弹出"+" ==> childcount = " + getChildCount());
                // The branch taken depends on how many children are attached at this moment. With
                // 1800 and 1000, three children tag the list with 800, four tag the emoji panel
                // with 600.
                if (getChildCount() == 3) {
                    menuRecycler.setTag(Integer.valueOf(maxHeight - minHeight));
                } else if (getChildCount() == 4) {
                    menuEmojiLayout.setTag(Integer.valueOf(maxHeight/3));
                } else {
                    // Other child counts: focus the field, pick send or more from the text, give
                    // both panels the full keyboard gap as their tag, and rebind the list.
                    editInput.requestFocus();
                    //键盘弹出时, 按输入内容切换发送/更多图标
                    if(!TextUtils.isEmpty(editInput.getText().toString())){
                        imageSend.setTag(R.drawable.ic_chat_send);
                        imageSend.setImageResource(R.drawable.ic_chat_send);
                    }else{
                        imageSend.setTag(R.drawable.ic_chat_open_new);
                        imageSend.setImageResource(R.drawable.ic_chat_open_new);
                    }


                    menuRecycler.setTag(Integer.valueOf(maxHeight - minHeight));
                    menuEmojiLayout.setTag(Integer.valueOf(maxHeight - minHeight));
                    final LinearLayout.LayoutParams menuParams = (LayoutParams) menuRecycler.getLayoutParams();

		    // Only rebinds when an adapter has been attached.
		    final RecyclerView.Adapter adapter = menuRecycler.getAdapter();
		    if (adapter != null) adapter.notifyDataSetChanged();
                }
            }
        } else { //键盘关闭的判断
            // Height is back at the tallest seen, so the keyboard is treated as closed.
            if (this.measuredHeight != measuredHeight) {
                LogUtil.e("key_open","键盘关闭"+" ==> childcount = " + getChildCount());

                mOnInputChangeListener.onInputShut(maxHeight, minHeight);
                this.measuredHeight = measuredHeight;
                // With five or six children the list is sized to the keyboard gap, e.g. 800, so it
                // occupies the space the keyboard left.
                if (getChildCount() == 5 || getChildCount() == 6) {
                    //如果 childcount 等于 5 或 6
                    final LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, maxHeight - minHeight);
                    menuRecycler.setLayoutParams(menuParams);
                    menuRecycler.setTag(Integer.valueOf((maxHeight - minHeight)));
                    menuRecycler.setBackgroundColor(Color.WHITE);
                    // At five children the list is appended, making six; a later close at six only
                    // resizes it.
                    if (getChildCount()  == 5) addView(menuRecycler);

                    if (mOnInputChangeListener != null) mOnInputChangeListener.onMenuLayout(menuRecycler);

                } else if (getChildCount() == 4) {
                    //如果 childcount 等于 4
                    final  LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, maxHeight/3);
                    menuEmojiLayout.setLayoutParams(menuParams);
                    menuEmojiLayout.setTag(Integer.valueOf((maxHeight/3)));
                    menuEmojiLayout.setBackgroundColor(Color.WHITE);
                    // The emoji panel is added here only when it is not already attached.
                    if (menuEmojiLayout.getParent() == null) addView(menuEmojiLayout);
                    if (mOnInputChangeListener != null) mOnInputChangeListener.onEmojiLayout(menuEmojiLayout);

                } else {
                    //其他情况: 图标切换为收起菜单, 清除焦点并通知切换
                    imageSend.setTag(Integer.valueOf(R.drawable.ic_chat_menu_down));
                    imageSend.setImageResource(R.drawable.ic_chat_menu_down);
                    editInput.clearFocus();
                    // Returns unless both panels already have a height tag from an earlier open or
                    // close, so onMenuSwitch is not called before the panels are sized.
                    if (menuRecycler.getTag() == null) return;
                    if (menuEmojiLayout.getTag() == null) return;
                    final RecyclerView.Adapter adapter = menuRecycler.getAdapter();
                    if (adapter != null) adapter.notifyDataSetChanged();

                    if (mOnInputChangeListener != null) mOnInputChangeListener.onMenuSwitch(menuRecycler);
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Converts dp to pixels; at density 3 the icons are 90 px, padding 30, small padding 15,
        // field minimum 132 and bar minimum 150.
        final float scale = getContext().getApplicationContext().getResources().getDisplayMetrics().density;
        final int widthIcon = (int) (30 * scale);
        final int heightIcon = (int) (30 * scale);
        final int padding = (int) (10 * scale);
        final int paddingSmall = (int) (5 * scale);
        // Minimum height of the text field, not the tracked keyboard height field.
        final int minHeight = (int) (44 * scale);
        final int menuHeight = (int) (50 * scale);

        /********************实例化菜单布局************************/
        LinearLayout.LayoutParams menuLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        menuLayoutParam.gravity = Gravity.BOTTOM;
        menuLayout.setMinimumHeight(menuHeight);
        menuLayout.setPadding(padding, 0, padding, 0);
        menuLayout.setLayoutParams(menuLayoutParam);
        menuLayout.setGravity(Gravity.CENTER_VERTICAL);
        menuLayout.setLineColor(BaseApp.getColors(R.color.color_line_gray));
        menuLayout.setLineHeight(DimenUtil.dp2px(1));
        menuLayout.setBackgroundColor(Color.WHITE);
        menuLayout.setLocationLine(true, true, false, false);
        // The input bar is added first, with the emoji panel right after it.
        addView(menuLayout);

        // emoji 面板布局
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, maxHeight/3);
        layoutParams.gravity = Gravity.BOTTOM;
        menuEmojiLayout.setMinimumHeight(menuHeight);
        menuEmojiLayout.setLayoutParams(layoutParams);
        menuEmojiLayout.setGravity(Gravity.CENTER_VERTICAL);
        menuEmojiLayout.setBackgroundColor(Color.WHITE);
        addView(menuEmojiLayout);

        /********************实例化菜单布局的子内容************************/
        // imageEmoji
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthIcon, heightIcon);
        imageEmoji.setLayoutParams(lp);
        imageEmoji.setImageResource(R.drawable.ic_chat_emoji);
        menuLayout.addView(imageEmoji);

        // edtInput
        lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lp.setMargins(padding, paddingSmall, padding, paddingSmall);
        lp.weight = 1f;
        editInput.setHint("输入聊天信息");
        editInput.setLayoutParams(lp);
        editInput.setPadding(paddingSmall, 0, paddingSmall, 0);
        editInput.setBackgroundDrawable(BaseApp.getContext().getResources().getDrawable(R.drawable.input_bg));
        editInput.setTextColor(getResources().getColor(R.color.color_black));
        // The field grows up to four lines before scrolling.
        editInput.setMaxLines(4);
        editInput.setMinHeight(minHeight);
        editInput.setTextSize(14);
        menuLayout.addView(editInput);

        // imageSend
        lp = new LinearLayout.LayoutParams(widthIcon, heightIcon);
        imageSend.setLayoutParams(lp);
        // Starts without a tag; the click handler treats a null tag the same as the up icon.
        imageSend.setImageResource(R.drawable.ic_chat_menu_up);
        menuLayout.addView(imageSend);
        //tag 保存当前显示图标的资源 id
        imageSend.setOnClickListener(view -> {
            // Every click hides the emoji panel and resets emojiState so the next emoji click
            // opens the panel again.
            menuEmojiLayout.setVisibility(GONE);
            emojiState = true;
            // Up or no tag: hide the menu, show the more icon and flip the keyboard. Clicks then
            // cycle up, more, down and back to up, while send appears whenever text is present.
            if (imageSend.getTag() == null || (int) imageSend.getTag() == R.drawable.ic_chat_menu_up) {
                menuRecycler.setVisibility(GONE);
                imageSend.setTag(Integer.valueOf(R.drawable.ic_chat_open_new));
                imageSend.setImageResource(R.drawable.ic_chat_open_new);
                //切换键盘
                toogleKeybord();
                LogUtil.e("key_open", "键盘隐藏, 菜单隐藏, 显示弹起图标");
            } else if (((int) imageSend.getTag()) == R.drawable.ic_chat_send) {
                menuRecycler.setVisibility(GONE);
                if (mOnInputChangeListener != null) {
                    final String content = editInput.getText().toString();
                    if (!TextUtils.isEmpty(content)) mOnInputChangeListener.onMenuSend(content);
                }
                LogUtil.e("key_open", "键盘显示, 菜单显示, 显示发送图标");
            } else if (((int) imageSend.getTag()) == R.drawable.ic_chat_open_new) {
                menuRecycler.setVisibility(VISIBLE);
                imageSend.setTag(R.drawable.ic_chat_menu_down);
                imageSend.setImageResource(R.drawable.ic_chat_menu_down);
                InputUtil.closeKeybord(editInput);
                LogUtil.e("key_open", "键盘隐藏, 菜单显示, 显示更多图标");
            } else if (((int) imageSend.getTag()) == R.drawable.ic_chat_menu_down) {
                imageSend.setTag(Integer.valueOf(R.drawable.ic_chat_menu_up));
                imageSend.setImageResource(R.drawable.ic_chat_menu_up);
                menuRecycler.setVisibility(GONE);
                InputUtil.closeKeybord(editInput);
                LogUtil.e("key_open", "键盘隐藏, 菜单显示, 显示收起图标");
            }
        });

        //emoji 图标点击
        imageEmoji.setOnClickListener(view -> {
            //键盘隐藏, 显示 emoji 面板
            InputUtil.closeKeybord(editInput);
            menuEmojiLayout.setVisibility(VISIBLE);
            menuRecycler.setVisibility(GONE);
            editInput.requestFocus();

            // The emoji listener is registered only when a host listener is set.
            if(emojiState){
                if(mOnInputChangeListener != null){
                    // Registers a new listener on the instance returned by FaceFragment.Instance()
                    // each time the panel is opened.
                    FaceFragment.Instance().setListener(new FaceFragment.OnEmojiClickListener() {
                        @Override
                        public void onEmojiDelete() {
                            Log.d("key_open", "onEmojiDelete: ");
                            String text = editInput.getText().toString();
                            // Nothing to delete in an empty field.
                            if (text.isEmpty()) {
                                return;
                            }
                            // A trailing ']' is treated as the end of an emoji code, deleted whole
                            // from the last '['. Example: "hi[smile]" has index 2, so delete(2, 9)
                            // leaves "hi".
                            if ("]".equals(text.substring(text.length() - 1, text.length()))) {
                                int index = text.lastIndexOf("[");//倒数的第一个表情符的位置
                                // A ']' without any '[' falls back to a single backspace key
                                // press.
                                if (index == -1) {
                                    int action = KeyEvent.ACTION_DOWN;
                                    int code = KeyEvent.KEYCODE_DEL;
                                    KeyEvent event = new KeyEvent(action, code);
                                    editInput.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                                    displayTextView();
                                    return;
                                }
                                editInput.getText().delete(index, text.length());
                                displayTextView();
                                return;
                            }
                            // Plain text ends lose one character through a simulated backspace at
                            // the cursor.
                            int action = KeyEvent.ACTION_DOWN;
                            int code = KeyEvent.KEYCODE_DEL;
                            KeyEvent event = new KeyEvent(action, code);
                            editInput.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                            displayTextView();
                        }

                        /**
                         * 按 emoji 规则重新渲染输入框文字
                         */
                        private void displayTextView() {
                            try {
                                // Passes the field and its current text to
                                // EmojiUtil.handlerEmojiText; an IOException is only printed.
                                EmojiUtil.handlerEmojiText(editInput, editInput.getText().toString(), BaseApp.getContext());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onEmojiClick(Emoji emoji) {
                            Log.d("key_open", "onEmojiClick: ");
                            if (emoji != null) {
                                // getSelectionStart is -1 when the field has no cursor, so the
                                // code is appended; otherwise it is inserted at the cursor, e.g.
                                // "[smile]" at 2 turns "hello" into "he[smile]llo".
                                int index = editInput.getSelectionStart();
                                Editable editable = editInput.getEditableText();
                                if (index<0) {
                                    editable.append(emoji.getContent());
                                }else {
                                    editable.insert(index, emoji.getContent());
                                }
                            }
                            // Runs even for a null emoji.
                            displayTextView();
                        }
                    });
                    //初次加载, 没有id
                    if (postsion == 0) {
                        // Only before the first emoji click does the panel get an id derived from
                        // its hash code.
                        menuEmojiLayout.setId(Math.abs(menuEmojiLayout.hashCode()));


                    }
                    // Resized on every open, e.g. 600 px when maxHeight is 1800, then handed to
                    // the host to fill.
                    menuEmojiLayout.getLayoutParams().height = maxHeight / 3;
                    mOnInputChangeListener.onEmojiLayout(menuEmojiLayout);

                }
                // The next emoji click takes the hide branch.
                emojiState = false;
                postsion = -1;
            }else {
                // Hides the panel and brings the keyboard back.
                menuEmojiLayout.setVisibility(GONE);
                InputUtil.openKeybord(editInput);
                emojiState = true;
                postsion = -1;
            }
        });

        // Tapping the field hides both panels so the keyboard has the space.
        editInput.setOnClickListener(view -> {
            menuRecycler.setVisibility(GONE);
            menuEmojiLayout.setVisibility(GONE);
        });
        //根据输入内容切换发送/更多图标
        editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s != null && !s.toString().isEmpty()){
                    imageSend.setTag(R.drawable.ic_chat_send);
                    imageSend.setImageResource(R.drawable.ic_chat_send);
                }else{
                    imageSend.setTag(R.drawable.ic_chat_open_new);
                    imageSend.setImageResource(R.drawable.ic_chat_open_new);
                }
            }
        });
        // Applies the same rule on gaining focus; losing focus leaves the icon unchanged.
        editInput.setOnFocusChangeListener((view, b) -> {
            if(b){
                if(editInput.getText().toString().length()>0){
                    imageSend.setTag(R.drawable.ic_chat_send);
                    imageSend.setImageResource(R.drawable.ic_chat_send);
                }else{
                    imageSend.setTag(R.drawable.ic_chat_open_new);
                    imageSend.setImageResource(R.drawable.ic_chat_open_new);
                }
            }
        });
    }

    //切换软键盘
    private final void toogleKeybord() {
        // toggleSoftInput flips the keyboard, showing it when hidden and hiding it when shown.
        final InputMethodManager im = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 收回菜单布局
     */
    public final void closeMenu() {
        final RecyclerView.Adapter adapter = menuRecycler.getAdapter();
        // Each missing precondition (no adapter, no height tag, no layout params) falls back to
        // just closing the keyboard.
        if (adapter == null) {
            InputUtil.closeKeybord(editInput);
            return;
        }
        if (menuRecycler.getTag() == null) {
            InputUtil.closeKeybord(editInput);
            return;
        }

        final LinearLayout.LayoutParams menuParams = (LayoutParams) menuRecycler.getLayoutParams();
        if (menuParams == null) {
            InputUtil.closeKeybord(editInput);
            return;
        }

        // Collapses the list to zero height and restores the up icon before closing the keyboard.
        menuParams.height = 0;
        adapter.notifyDataSetChanged();
        imageSend.setTag(Integer.valueOf(R.drawable.ic_chat_menu_up));
        imageSend.setImageResource(R.drawable.ic_chat_menu_up);
        InputUtil.closeKeybord(editInput);
    }

    /**
     * Setting a listener enables height tracking in onLayout from the next layout pass on.
     */
    public void setOnInputChangeListener(OnInputChangeListener onInputChangeListener) {
        mOnInputChangeListener = onInputChangeListener;
    }

    /**
     * onInputOpen and onInputShut default to no-ops; the others must be implemented. onMenuLayout,
     * onEmojiLayout and onMenuSwitch come from keyboard closes chosen by child count,
     * onEmojiLayout also from opening the emoji panel, and onMenuSend from the send icon with
     * non-empty text.
     */
    public interface OnInputChangeListener {

        /**
         * 输入法弹出, 布局调整完毕
         *
         * @param maxHeight 测量过的最大高度
         * @param minHeight 测量过的最小高度
         */
        public default void onInputOpen(final int maxHeight, final int minHeight) {
        }

        /**
         * 输入法关闭, 布局调整完毕
         *
         * @param maxHeight 最大高度
         * @param minHeight 最小高度
         */
        public default void onInputShut(final int maxHeight, final int minHeight) {
        }

        /**
         * 在 父布局加载子布局的回调
         *
         * @param child 加载子布局
         */
        public void onMenuLayout(final RecyclerView child);
        // 创建显示emoji数据的布局
        public void onEmojiLayout(final LinearLayout linearLayout);

        /**
         * 输入法与菜单开关切换时回调
         *
         * @param child 菜单
         */
        public void onMenuSwitch(final RecyclerView child);

        /**
         * 发送信息
         *
         * @param content 输入的文字
         */
        public void onMenuSend(final String content);

    }
}
