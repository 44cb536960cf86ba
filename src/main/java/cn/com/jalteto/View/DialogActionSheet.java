/*
 * Builds a dialog at the bottom of the screen whose rows come from a Builder. The Builder collects
 * text, a listener and a negative flag for each row. create() passes its list to the dialog, and
 * onCreate() turns each entry into a 50dp row, puts 1px lines between rows, and wires the cancel
 * view to dismiss.
 */
package cn.com.jalteto.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.quareren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部菜单对话框: a list of menu rows at the bottom of the screen with a "取消" row below them.
 * Build it with {@link Builder}; each row calls its own listener (which dismisses the sheet when
 * it wants to), 取消 just closes it.
 */
public class DialogActionSheet extends Dialog {

    private final List<Menu> mMenus;

    /**
     * Private, so a sheet comes only from Builder.create(); menus is the builder's own list,
     * passed without a copy.
     */
    private DialogActionSheet(Context context, List<Menu> menus) {
        super(context, R.style.views2_ActionSheetDialog);
        mMenus = menus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_action_sheet);
        setCanceledOnTouchOutside(true);
        // The window is pinned to the bottom edge and stretched to full width; the null check
        // skips this when there is no window.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        LinearLayout menuLayout = (LinearLayout) findViewById(R.id.ll_action_sheet_menus);
        // 50dp converted to pixels for the screen density, for example 150px at density 3.
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getContext().getResources().getDisplayMetrics());
        for (int i = 0; i < mMenus.size(); i++) {
            Menu menu = mMenus.get(i);
            // A divider goes above every row except the first, so three rows get two lines.
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundResource(R.color.line);
                menuLayout.addView(line, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView row = new TextView(getContext());
            row.setText(menu.text);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(getContext().getResources().getColor(
                    menu.negative ? R.color.views2_sheet_negative : R.color.text_dark));
            // The listener is used as given; the sheet stays open unless that listener dismisses
            // it.
            row.setOnClickListener(menu.listener);
            menuLayout.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }

        findViewById(R.id.tv_action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Immutable description of one row.
     */
    private static class Menu {
        final String text;
        final View.OnClickListener listener;
        final boolean negative;

        Menu(String text, View.OnClickListener listener, boolean negative) {
            this.text = text;
            this.listener = listener;
            this.negative = negative;
        }
    }

    /** Collects the menu rows in the order they are added. */
    public static class Builder {

        private final Context mContext;
        private final List<Menu> mMenus = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addMenu(String text, View.OnClickListener listener) {
            mMenus.add(new Menu(text, listener, false));
            return this;
        }

        /** A row for a destructive choice such as 删除, shown in red. */
        public Builder addNegativeMenu(String text, View.OnClickListener listener) {
            mMenus.add(new Menu(text, listener, true));
            return this;
        }

        /**
         * Each call builds a new dialog that shares this builder's list.
         */
        public DialogActionSheet create() {
            return new DialogActionSheet(mContext, mMenus);
        }
    }
}
