/*
 * Builds the emoji panel in code: a seven-column grid from EmojiUtil's fixed list, above a bar
 * with the delete and send buttons. Each tap goes to the listener taken in onAttach, and does
 * nothing when the attaching context doesn't implement it. The send state is kept in mSendEnabled,
 * so setSendTextStatus may be called before onCreateView and the button still starts with that
 * state.
 */
package com.tb.emoji;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the tb emoji library's panel: a grid of emoji and the buttons 删除 and 发送.
 * The activity it is attached to gets the taps through {@link OnEmojiClickListener}.
 */
public class FaceFragment extends Fragment {

    /** Taps on the panel; the activity that holds the panel implements it. */
    public interface OnEmojiClickListener {
        void onEmojiDelete();

        void onEmojiClick(Emoji emoji);

        void onEmojiSend();
    }

    private OnEmojiClickListener mListener;
    private Button mSendButton;
    private boolean mSendEnabled;

    public static FaceFragment Instance() {
        return new FaceFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnEmojiClickListener) {
            mListener = (OnEmojiClickListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        final List<Emoji> emojis = EmojiUtil.getEmojiList();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(new EmojiAdapter(context, emojis));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onEmojiClick(emojis.get(position));
                }
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.END);
        Button delete = new Button(context);
        delete.setText("删除");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEmojiDelete();
                }
            }
        });
        mSendButton = new Button(context);
        mSendButton.setText("发送");
        mSendButton.setEnabled(mSendEnabled);
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEmojiSend();
                }
            }
        });
        bar.addView(delete);
        bar.addView(mSendButton);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** Enables the 发送 button when there is text to send. */
    public void setSendTextStatus(boolean enabled) {
        mSendEnabled = enabled;
        if (mSendButton != null) {
            mSendButton.setEnabled(enabled);
        }
    }

    private static class EmojiAdapter extends BaseAdapter {
        private final Context mContext;
        private final List<Emoji> mEmojis;

        EmojiAdapter(Context context, List<Emoji> emojis) {
            mContext = context;
            mEmojis = emojis;
        }

        @Override
        public int getCount() {
            return mEmojis.size();
        }

        @Override
        public Object getItem(int position) {
            return mEmojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            tv.setText(mEmojis.get(position).text);
            tv.setContentDescription(mEmojis.get(position).getContent());
            return tv;
        }
    }
}
