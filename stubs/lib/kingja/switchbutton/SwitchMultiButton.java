// Stand-in for the kingja SwitchButton library's SwitchMultiButton: a row of N tabs of which one is selected.
package lib.kingja.switchbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwitchMultiButton extends LinearLayout {

    /** Told the index and text of a tab when the user selects it. */
    public interface OnSwitchListener {
        void onSwitch(int position, String tabText);
    }

    private int selectedColor = 0xFFEB7B00;
    private int disableColor = 0xFF999999;
    private float strokeRadius;
    private float strokeWidth;
    private float textSize;
    private Typeface typeface;
    private int selectedTab;
    private String[] tabTexts = new String[0];
    private OnSwitchListener onSwitchListener;

    public SwitchMultiButton(Context context) {
        this(context, null);
    }

    public SwitchMultiButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchMultiButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        CharSequence[] tabs;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchMultiButton, defStyleAttr, 0);
        try {
            selectedColor = a.getColor(R.styleable.SwitchMultiButton_selectedColor, selectedColor);
            disableColor = a.getColor(R.styleable.SwitchMultiButton_disableColor, disableColor);
            selectedTab = a.getInt(R.styleable.SwitchMultiButton_selectedTab, 0);
            strokeRadius = a.getDimension(R.styleable.SwitchMultiButton_strokeRadius, 4 * density);
            strokeWidth = a.getDimension(R.styleable.SwitchMultiButton_strokeWidth, density);
            textSize = a.getDimension(R.styleable.SwitchMultiButton_textSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
            String family = a.getString(R.styleable.SwitchMultiButton_typeface);
            typeface = family == null ? null : Typeface.create(family, Typeface.NORMAL);
            tabs = a.getTextArray(R.styleable.SwitchMultiButton_switchTabs);
        } finally {
            a.recycle();
        }
        if (tabs != null) {
            String[] texts = new String[tabs.length];
            for (int i = 0; i < tabs.length; i++) {
                texts[i] = String.valueOf(tabs[i]);
            }
            setText(texts);
        }
    }

    /** Sets the tabs' texts (one tab per text). */
    public SwitchMultiButton setText(String... texts) {
        tabTexts = texts == null ? new String[0] : texts.clone();
        render();
        return this;
    }

    public SwitchMultiButton setOnSwitchListener(OnSwitchListener listener) {
        this.onSwitchListener = listener;
        return this;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public SwitchMultiButton setSelectedTab(int index) {
        selectedTab = index;
        render();
        return this;
    }

    public String[] getTabTexts() {
        return tabTexts.clone();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        render();
    }

    private void onTabClicked(int index) {
        if (!isEnabled() || index == selectedTab) {
            return;
        }
        setSelectedTab(index);
        if (onSwitchListener != null) {
            onSwitchListener.onSwitch(index, tabTexts[index]);
        }
    }

    private void render() {
        removeAllViews();
        int color = isEnabled() ? selectedColor : disableColor;
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(strokeRadius);
        frame.setStroke(Math.round(strokeWidth), color);
        setBackground(frame);
        int inset = Math.round(strokeWidth);
        setPadding(inset, inset, inset, inset);
        float r = Math.max(0, strokeRadius - strokeWidth);
        int padding = Math.round(6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabTexts.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding, padding, padding, padding);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            if (typeface != null) {
                tab.setTypeface(typeface);
            }
            boolean selected = i == selectedTab;
            tab.setTextColor(selected ? Color.WHITE : color);
            tab.setSelected(selected);
            if (selected) {
                float left = i == 0 ? r : 0;
                float right = i == tabTexts.length - 1 ? r : 0;
                GradientDrawable fill = new GradientDrawable();
                fill.setColor(color);
                fill.setCornerRadii(new float[]{left, left, right, right, right, right, left, left});
                tab.setBackground(fill);
            }
            tab.setOnClickListener(v -> onTabClicked(index));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }
}
