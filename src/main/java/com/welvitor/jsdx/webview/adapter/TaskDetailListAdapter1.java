/*
 * Feeds a ListView inside TaskDetailFragment with task detail rows taken from one of two lists.
 * The type field picks the list: 0 for per-asset check results, 1 for asset summaries, and
 * anything else for no rows. getCount, getItem and getView share that choice, and updateData
 * changes lists and type together before refreshing. getView reuses rows through a holder stored
 * in the row tag and colours each border from the check state. Pressing the reset link on a
 * checked row hands that row's bean to the fragment's resetAsset.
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
import com.welvitor.jsdx.webview.fragment.TaskDetailFragment;
import com.welvitor.jsdx.webview.model.OffLineAssetInfo;
import com.welvitor.jsdx.webview.model.TaskDetailListInfo;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailListAdapter1 extends BaseAdapter {
    private Context mContext;
    /**
     * Type 0 data, held by reference rather than copied, so the add and clear methods also change
     * the caller's list.
     */
    private List<TaskDetailListInfo.BodyBean.DataBean.ResultsBean> mList = new ArrayList<>();
    /**
     * Type 1 data; the empty default keeps getCount working when the constructor receives null.
     */
    private List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean> astSummaryBean = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Receives reset clicks, so it must be non-null whenever a checked type 0 row is on screen.
     */
    private TaskDetailFragment taskDetailFragment;
    /**
     * 0 reads mList, 1 reads astSummaryBean, and any other value yields zero rows.
     */
    private int type;

    /**
     * Null lists leave the empty defaults in place; the inflater is looked up from the given
     * context.
     */
    public TaskDetailListAdapter1(Context mContext, List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean> astSummaryBeanList, List<TaskDetailListInfo.BodyBean.DataBean.ResultsBean> list, int type, TaskDetailFragment fragment) {
        this.mContext = mContext;
        this.taskDetailFragment = fragment;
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
     * Swaps both lists and the type in one step, so no redraw can see a new type with an old list.
     * There is no null fallback here, so the list for the new type must be non-null.
     */
    public void updateData(List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean> astSummaryBeanList, List<TaskDetailListInfo.BodyBean.DataBean.ResultsBean> list, int type) {
        this.astSummaryBean = astSummaryBeanList;
        this.mList = list;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only the selected list is counted; for example, type 0 with 5 results and 2 summaries
        // gives 5.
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
        // Only reached when type is outside 0 and 1, where getCount is 0 as well.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id changes when items are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the variable matching type is filled, and each branch below reads only its own one.
        TaskDetailListInfo.BodyBean.DataBean.ResultsBean bean = null;
        OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean assetBean = null;
        if (type == 0) {
            bean = mList.get(position);
        } else if (type == 1) {
            assetBean = astSummaryBean.get(position);
        }
        TaskDetailItemViewHolder holder;
        // The layout is inflated and its views are looked up only for a fresh row; recycled rows
        // fetch the cached holder from the tag, so every view below is rewritten on each bind.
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

        // Emptied on every bind and never given data, so reused rows never show old text in it.
        holder.task_detail_ma.setText("");
        if (type == 0) {
            holder.task_detail_code.setText(bean.getAstCode());
            holder.task_detail_name.setText(bean.getAstName());
            holder.task_detail_state.setText(bean.getCheckState());
            holder.task_detail_date.setText(bean.getCheckDate());
            holder.task_result_des.setText(bean.getCheckResultDesc());
            holder.task_detail_people.setText(bean.getCheckUsr());
            // For a checked result row, the reset link is shown and the border follows
            // checkResult: "1" or null makes it green, and any other value, such as "0", makes it
            // orange. Unchecked rows hide the link and use white.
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
            // The tag carries this row's bean, so the click handler resets the item currently
            // shown, not the one the recycled view held earlier.
            holder.tv_reset.setTag(bean);
            holder.tv_reset.setOnClickListener(new MyClickListener());
        } else if (type == 1) {
            holder.task_detail_code.setText(assetBean.getAstCode());
            holder.task_detail_name.setText(assetBean.getAstName());
            holder.task_detail_state.setText(assetBean.getCheckState());
            holder.task_detail_people.setText(assetBean.getCheckUsr());
            holder.task_detail_date.setText(assetBean.getCheckDate());
            holder.task_result_des.setText(assetBean.getCheckResultDesc());
            // Summary rows have no reset link and only switch between green for checked and white
            // for unchecked.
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
     * New items go before the existing type 0 items, so positions and ids of old items grow by
     * newItems.size().
     */
    public synchronized void addFromHeader(List<TaskDetailListInfo.BodyBean.DataBean.ResultsBean> newItems) {
        mList.addAll(0, newItems);
        notifyDataSetChanged();
    }

    /**
     * Adds newItems after the existing type 0 items, keeping their order.
     */
    public synchronized void addFromFooter(List<TaskDetailListInfo.BodyBean.DataBean.ResultsBean> newItems) {
        mList.addAll(newItems);
        notifyDataSetChanged();
    }

    /**
     * clear and removeAllItems are identical: both empty only the type 0 list and redraw.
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
     * Holds a row's child views so lookups happen once per inflated row.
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
            // Only the reset link is handled; its tag holds the bean set in getView, which goes
            // straight to the fragment.
            switch (v.getId()) {
                case R.id.tv_reset:
                    TaskDetailListInfo.BodyBean.DataBean.ResultsBean resultsBean = (TaskDetailListInfo.BodyBean.DataBean.ResultsBean) v.getTag();
                    taskDetailFragment.resetAsset(resultsBean);
                    break;
            }

        }
    }
}
