/*
 * Feeds a ListView with task message rows, each showing the start date and message text of one
 * results bean. getView inflates task_msg_list_item only when no recycled view is offered. It then
 * stores a holder as the view's tag, so reused rows skip the findViewById lookups.
 */
package com.welvitor.jsdx.webview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.webview.model.TaskMsgListInfo;

import java.util.ArrayList;
import java.util.List;

public class TaskMsgListAdapter extends BaseAdapter {

    /**
     * Starts as an empty list so a null constructor argument still gives a count of 0. A non-null
     * list is kept by reference, so the caller's later changes show after notifyDataSetChanged.
     */
    private List<TaskMsgListInfo.BodyBean.DataBean.ResultsBean> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;

    public TaskMsgListAdapter(Context context, List<TaskMsgListInfo.BodyBean.DataBean.ResultsBean> list) {
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (list != null) {
            this.mList = list;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {

        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs follow list order and shift when rows are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TaskMsgListInfo.BodyBean.DataBean.ResultsBean result = mList.get(position);
        TaskMsgViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.task_msg_list_item, null);

            holder = new TaskMsgViewHolder();

            holder.startDate = (TextView) convertView.findViewById(R.id.startDate);
            holder.msgInfo = (TextView) convertView.findViewById(R.id.msgInfo);

            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder set when it was first inflated, so the cast
            // holds.
            holder = (TaskMsgViewHolder) convertView.getTag();
        }

        holder.startDate.setText(result.getStartDate());
        holder.msgInfo.setText(result.getMsgInfo());
        return convertView;
    }

    private class TaskMsgViewHolder {
        TextView startDate, msgInfo;
    }
}
