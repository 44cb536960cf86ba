package cn.com.jalteto.View;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cc.quareren.GApplication;
import cc.quareren.R;

/**
 * 消息类型选择popwin: the work centre's message filter. Choosing a type asks for page 1 of the
 * messages of that type (WorkSpaceLogic.ACTION_GET_WORK_SPACE_MESSAGE_LIST) on behalf of
 * MessageListFragment, whose receiver shows the reply and takes the type name from it.
 */
public class MessageTypeSelectPopwin extends PopwinAbstrat implements View.OnClickListener {

    /** The EXTRA_TAG of MessageListFragment, so that its receiver takes the reply. */
    private static final String FRAGMENT_TAG = "MessageListFragment";

    /**
     * IDS, TYPES and NAMES go together by index. A type added to one needs an entry in the other
     * two.
     */
    private static final int[] IDS = {R.id.rlayout_all, R.id.rlayout_diet, R.id.rlayout_sport,
            R.id.rlayout_life_style, R.id.rlayout_body_data};
    private static final String[] TYPES = {"", "41,42,43,44", "5", "7", "8,61,62,63,64,65,66"};
    private static final String[] NAMES = {"全部", "饮食", "运动", "生活习惯", "身体数据"};

    private GApplication mApp;

    public MessageTypeSelectPopwin(Context c, GApplication app) {
        super(c);
        mApp = app;
    }

    @Override
    public View getView() {
        View v = mInflater.inflate(R.layout.popwin_message_type_select, null);
        for (int id : IDS) {
            v.findViewById(id).setOnClickListener(this);
        }
        // The root also listens, so a tap beside the items only closes the popup and sends
        // nothing.
        v.setOnClickListener(this);
        return v;
    }

    /** Marks the type with this view id as the current one. */
    public void setCurrentSelect(int id) {
        for (int item : IDS) {
            mContentView.findViewById(item).setSelected(item == id);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i] == v.getId()) {
                setCurrentSelect(IDS[i]);
                Intent intent = new Intent();
                intent.setAction("WorkSpaceLogic.ACTION_GET_WORK_SPACE_MESSAGE_LIST");
                intent.putExtra("WorkSpaceLogic.EXTRA_TAG", FRAGMENT_TAG);
                intent.putExtra("TaskType", TYPES[i]);
                intent.putExtra("TaskTypeName", NAMES[i]);
                // Choosing a type always starts again from page 1.
                intent.putExtra("PageIndex", 1);
                mApp.sendAction(intent);
                break;
            }
        }
        // A tap on a type or beside the list closes the popup.
        dismiss();
    }
}
