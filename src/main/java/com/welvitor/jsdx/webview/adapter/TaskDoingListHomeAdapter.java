/*
 * Feeds a ListView with in-progress task records, each row showing only the task's name and code.
 * getView reuses rows through a holder stored in the row tag, and the add and clear methods change
 * the backing list and refresh the view.
 */
package com.welvitor.jsdx.webview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.webview.model.TaskDoingListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘点任务列表 适配器
 */
public class TaskDoingListHomeAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Held by reference from the constructor, so additions also show up in the caller's list; null
     * leaves it empty.
     */
    private List<TaskDoingListInfo.BodyBean.DataBean.ResultsBean> mList = new ArrayList<>();
    private LayoutInflater mInflater;

    public TaskDoingListHomeAdapter(Context mContext, List<TaskDoingListInfo.BodyBean.DataBean.ResultsBean> mList) {
        this.mContext = mContext;
        this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (mList != null) {
            this.mList = mList;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TaskDoingListInfo.BodyBean.DataBean.ResultsBean bean = mList.get(position);
        TaskDoingHomeItemViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so layout params declared on the item's root element are
            // not applied.
            convertView = mInflater.inflate(R.layout.task_doing_list_home_item, null);
            holder = new TaskDoingHomeItemViewHolder();
            convertView.setTag(holder);
            holder.task_doing_name = (TextView) convertView.findViewById(R.id.task_doing_name_home);
            holder.task_doing_code = (TextView) convertView.findViewById(R.id.task_doing_code_home);
            convertView.setTag(holder);
        } else {
            holder = (TaskDoingHomeItemViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind, which replaces whatever a recycled row showed.
        holder.task_doing_name.setText(bean.getTaskName());
        holder.task_doing_code.setText(bean.getTaskCode());

        return convertView;
    }

    /**
     * New items go first, so the position-based ids of existing items grow by newItems.size().
     */
    public synchronized void addFromHeader(List<TaskDoingListInfo.BodyBean.DataBean.ResultsBean> newItems) {
        mList.addAll(0, newItems);
        notifyDataSetChanged();
    }

    public synchronized void addFromFooter(List<TaskDoingListInfo.BodyBean.DataBean.ResultsBean> newItems) {
        mList.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * clear and removeAllItems do the same thing: they empty the list and redraw.
     */
    public synchronized void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public synchronized void removeAllItems() {
        mList.clear();
        notifyDataSetChanged();
    }

    public class TaskDoingHomeItemViewHolder {
        TextView task_doing_name;
        TextView task_doing_code;
    }
}
