/*
 * Feeds a ListView with task detail rows drawn from one of two lists, chosen by the type field: 0
 * shows per-asset check results, 1 shows asset summaries, and any other value shows nothing.
 * getCount, getItem and getView all branch on the same type, so the row count and the list being
 * read always agree. updateData swaps both lists and the type together before refreshing. getView
 * recycles rows through a holder kept in the row's tag and colours each row's border from its
 * check state and result. The add and clear methods edit only the type 0 list.
 */
package com.welvitor.jsdx.webview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.webview.activity.TaskDetailActivity;
import com.welvitor.jsdx.webview.model.OffLineAssetInfo;
import com.welvitor.jsdx.webview.model.TaskDetailListInfo;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Type 0 data. The constructor keeps the caller's list itself, not a copy, so the add and
     * clear methods below also change that list.
     */
    private List<TaskDetailListInfo.BodyBean.DataBean.ResultsBean> mList = new ArrayList<>();
    /**
     * Type 1 data; it starts empty so getCount still works when the constructor is given null.
     */
    private List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean> astSummaryBean = new ArrayList<>();
    private LayoutInflater mInflater;
    private TaskDetailActivity taskDetailActivity;
    /**
     * Selects the source list: 0 reads mList, 1 reads astSummaryBean, and any other value makes
     * the list look empty.
     */
    private int type;

    /**
     * A null list is ignored, so the empty default stays in place; the inflater comes from the
     * given context's system service.
     */
    public TaskDetailListAdapter(Context mContext, List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean> astSummaryBeanList, List<TaskDetailListInfo.BodyBean.DataBean.ResultsBean> list, int type, TaskDetailActivity activity) {
        this.mContext = mContext;
        this.taskDetailActivity = activity;
        this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (list != null) {
            this.mList = list;
        }
        if (astSummaryBeanList != null) {
            this.astSummaryBean = astSummaryBeanList;
        }
        this.type = type;
    }


    /**
     * Replaces both lists and the type at once, then redraws. Unlike the constructor, it has no
     * null fallback, so the list matching the new type must not be null or getCount will fail.
     */
    public void updateData(List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean> astSummaryBeanList, List<TaskDetailListInfo.BodyBean.DataBean.ResultsBean> list, int type) {
        this.astSummaryBean = astSummaryBeanList;
        this.mList = list;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts only the list the type selects; for example, type 1 with 3 summaries and 10
        // results gives 3.
        if (type == 0) {
            return mList.size();
        } else if (type == 1) {
            return astSummaryBean.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (type == 0) {
            return mList.get(position);
        } else if (type == 1) {
            return astSummaryBean.get(position);
        }
        // Reached only for a type other than 0 or 1, where getCount is also 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when addFromHeader inserts items at the head.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Exactly one of bean and assetBean is set, matching type, and the branches below read
        // only that one.
        TaskDetailListInfo.BodyBean.DataBean.ResultsBean bean = null;
        OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean assetBean = null;
        if (type == 0) {
            bean = mList.get(position);
        } else if (type == 1) {
            assetBean = astSummaryBean.get(position);
        }
        TaskDetailItemViewHolder holder;
        // A new row inflates the layout and caches its child views in a holder stored in the tag.
        // A recycled row reuses that holder, so each view below must be set on every pass to
        // replace what the row showed before.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.task_detail_list_item, null);
            holder = new TaskDetailItemViewHolder();
            convertView.setTag(holder);
            holder.task_detail_code = (TextView) convertView.findViewById(R.id.task_detail_code);
            holder.task_detail_ma = (TextView) convertView.findViewById(R.id.task_detail_ma);
            holder.task_detail_name = (TextView) convertView.findViewById(R.id.task_detail_name);
            holder.task_detail_state = (TextView) convertView.findViewById(R.id.task_detail_state);
            holder.task_detail_people = (TextView) convertView.findViewById(R.id.task_detail_people);
            holder.linear_root = (LinearLayout) convertView.findViewById(R.id.linear_root);
            holder.tv_reset = (TextView) convertView.findViewById(R.id.tv_reset);
            holder.task_result_des = (TextView) convertView.findViewById(R.id.task_result_des);
            holder.task_detail_date = (TextView) convertView.findViewById(R.id.task_detail_date);
            convertView.setTag(holder);
        } else {
            holder = (TaskDetailItemViewHolder) convertView.getTag();
        }

        // Cleared on every bind and never filled, so a recycled row never keeps stale text here.
        holder.task_detail_ma.setText("");
        if (type == 0) {
            holder.task_detail_code.setText(bean.getAstCode());
            holder.task_detail_name.setText(bean.getAstName());
            holder.task_detail_state.setText(bean.getCheckState());
            holder.task_detail_date.setText(bean.getCheckDate());
            holder.task_result_des.setText(bean.getCheckResultDesc());
            holder.task_detail_people.setText(bean.getCheckUsr());
            // Checked rows show the reset link and a border that depends on the result:
            // checkResult "1" or null gives green, and any other value, such as "0", gives orange.
            // Unchecked rows hide the link and get a white border.
            if (bean.getCheckState().equals("已盘点")) {
                holder.tv_reset.setVisibility(View.VISIBLE);
                if (bean.getCheckResult() != null) {
                    if (bean.getCheckResult().equals("1")) {
                        holder.linear_root.setBackgroundResource(R.drawable.bg_corner_stroke_green);
                    } else {
                        holder.linear_root.setBackgroundResource(R.drawable.bg_corner_stroke_orange);
                    }

                } else {
                    holder.linear_root.setBackgroundResource(R.drawable.bg_corner_stroke_green);
                }
            } else {
                holder.tv_reset.setVisibility(View.GONE);
                holder.linear_root.setBackgroundResource(R.drawable.bg_corner_stroke_white);
            }
            // The bean rides on the link's tag, so the click handler reads the item shown in this
            // row even after the view is recycled for another position.
            holder.tv_reset.setTag(bean);
            holder.tv_reset.setOnClickListener(new MyClickListener());
        } else if (type == 1) {
            holder.task_detail_code.setText(assetBean.getAstCode());
            holder.task_detail_name.setText(assetBean.getAstName());
            holder.task_detail_state.setText(assetBean.getCheckState());
            holder.task_detail_people.setText(assetBean.getCheckUsr());
            holder.task_detail_date.setText(assetBean.getCheckDate());
            holder.task_result_des.setText(assetBean.getCheckResultDesc());
            // Summary rows never offer reset, and their border depends only on the checked state.
            holder.tv_reset.setVisibility(View.GONE);
            if (assetBean.getCheckState().equals("已盘点")) {
                holder.linear_root.setBackgroundResource(R.drawable.bg_corner_stroke_green);
            } else {
                holder.linear_root.setBackgroundResource(R.drawable.bg_corner_stroke_white);

            }
        }
        return convertView;
    }


    /**
     * Inserts at the head of the type 0 list; while type is 1, the rows on screen do not change.
     */
    public synchronized void addFromHeader(List<TaskDetailListInfo.BodyBean.DataBean.ResultsBean> newItems) {
        mList.addAll(0, newItems);
        notifyDataSetChanged();
    }

    /**
     * Appends newItems in their own order to the end of the type 0 list.
     */
    public synchronized void addFromFooter(List<TaskDetailListInfo.BodyBean.DataBean.ResultsBean> newItems) {
        mList.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * clear and removeAllItems behave the same: both empty only the type 0 list and redraw.
     */
    public synchronized void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public synchronized void removeAllItems() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so findViewById runs only when that row is first inflated.
     */
    public class TaskDetailItemViewHolder {
        TextView tv_reset;
        TextView task_detail_code;
        TextView task_detail_date;
        TextView task_detail_ma;
        TextView task_detail_name;
        TextView task_detail_people;
        TextView task_detail_state;
        TextView task_result_des;
        LinearLayout linear_root;
    }

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id. For the reset link, it reads back the bean that
            // getView placed on the tag.
            switch (v.getId()) {
                case R.id.tv_reset:
                    TaskDetailListInfo.BodyBean.DataBean.ResultsBean resultsBean = (TaskDetailListInfo.BodyBean.DataBean.ResultsBean) v.getTag();
                    break;
            }

        }
    }
}
