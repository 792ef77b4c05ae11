/*
 * Single-choice group that finds CompoundButtons at any depth below it once inflation finishes and
 * gives them all one shared listener. checkedId tracks the selection; setChecked unchecks the old
 * button, checks the new one, stores the id and then notifies. The protect flag silences the child
 * callbacks those two setChecked calls fire, so they don't re-enter selection. Only buttons
 * present at inflation are bound.
 */
package lib.quasar.widget.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * 单选组: 与系统 RadioGroup 不同, 按钮可放在多层子布局里(如多行排列)
 */
public class RadioGroup extends LinearLayout {

    private int checkedId = View.NO_ID;
    private boolean protect; //切换时不响应按钮自身的回调
    private OnCheckedChangeListener listener;

    private final CompoundButton.OnCheckedChangeListener childListener = (button, isChecked) -> {
        // Unchecks come from setChecked clearing the old button and are ignored, as is anything
        // fired while protect is set.
        if (protect || !isChecked) return;
        setChecked(button.getId());
    };

    public RadioGroup(Context context) {
        super(context);
    }

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bind(this);
    }

    //找出所有层级的按钮并监听
    private void bind(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CompoundButton) {
                CompoundButton button = (CompoundButton) child;
                // Selection is tracked by id, so id-less buttons get a generated one.
                if (button.getId() == View.NO_ID) button.setId(View.generateViewId());
                // If several buttons start checked, the last one in depth-first order becomes
                // checkedId.
                if (button.isChecked()) checkedId = button.getId();
                button.setOnCheckedChangeListener(childListener);
            } else if (child instanceof ViewGroup) {
                bind((ViewGroup) child);
            }
        }
    }

    /**
     * 选中 id 对应的按钮, 其余取消
     */
    public void check(int id) {
        // Re-checking the current id does nothing and fires no callback; user taps go straight to
        // setChecked.
        if (id == checkedId) return;
        setChecked(id);
    }

    private void setChecked(int id) {
        protect = true;
        if (checkedId != View.NO_ID) {
            // findViewById searches the whole subtree, the same reach bind used.
            View old = findViewById(checkedId);
            if (old instanceof CompoundButton) ((CompoundButton) old).setChecked(false);
        }
        View now = findViewById(id);
        if (now instanceof CompoundButton) ((CompoundButton) now).setChecked(true);
        protect = false;
        // The id is stored even when it names no CompoundButton.
        checkedId = id;
        if (listener != null) listener.onCheckedChanged(this, id);
    }

    /**
     * 选中按钮的文字, 未选中时为 null
     */
    public String getCheckedText() {
        View view = checkedId == View.NO_ID ? null : findViewById(checkedId);
        // Null when nothing is checked or the id is not a CompoundButton.
        return view instanceof CompoundButton ? ((CompoundButton) view).getText().toString() : null;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroup group, int checkedId);
    }
}
