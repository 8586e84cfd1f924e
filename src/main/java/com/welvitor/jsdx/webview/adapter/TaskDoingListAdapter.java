/*
 * Binds in-progress inventory task records to RecyclerView cards and routes two kinds of taps.
 * onCreateViewHolder inflates a card, and ItemViewHolder looks up its views once; onBindViewHolder
 * passes the record to render, which fills the texts, the progress bar and the conversion link.
 * Tapping the card root goes to the adapter's own onClick, which opens TaskDetailActivity with the
 * task id. Tapping the conversion link reports the bound position to the listener registered
 * through setOnClickTaskChange.
 */
package com.welvitor.jsdx.webview.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.webview.activity.TaskDetailActivity;
import com.welvitor.jsdx.webview.model.TaskDoingListInfo;

import java.util.ArrayList;
import java.util.List;

public class TaskDoingListAdapter extends RecyclerView.Adapter<TaskDoingListAdapter.ItemViewHolder> implements View.OnClickListener {
    private Context mContext;

    /**
     * Kept by reference from the constructor, or left empty when null is given, so getItemCount
     * returns 0 instead of failing.
     */
    private List<TaskDoingListInfo.BodyBean.DataBean.ResultsBean> mList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Must be set through setOnClickTaskChange before a conversion link is tapped, because the
     * link's handler calls it without a null check.
     */
    private onClickTaskChange onClickTaskChange;
    private int type;

    /**
     * Callback for the conversion link; it receives the position the card had when it was last
     * bound.
     */
    public interface onClickTaskChange {
        void taskDoingChange(int position);
    }

    public void setOnClickTaskChange(TaskDoingListAdapter.onClickTaskChange listener) {
        onClickTaskChange = listener;
    }

    public TaskDoingListAdapter(Context context, List<TaskDoingListInfo.BodyBean.DataBean.ResultsBean> list) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (list != null) {
            this.mList = list;
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the card take the parent's layout params
        // while the RecyclerView does the attaching.
        View view = mInflater.inflate(R.layout.task_doing_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // render writes into the holder passed in, which here is always the holder itself.
        holder.render(holder, mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        // Only the card root is handled. Its tag holds the record set in render, and that record's
        // taskId is sent to TaskDetailActivity as the "taskId" extra.
        switch (v.getId()) {
            case R.id.linear_root:
                // 任务详情界面
                TaskDoingListInfo.BodyBean.DataBean.ResultsBean bean = (TaskDoingListInfo.BodyBean.DataBean.ResultsBean) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putString("taskId", bean.getTaskId());
                Intent intent = new Intent(mContext, TaskDetailActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);

                break;

        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView task_doing_name;
        TextView task_doing_code;
        TextView task_doing_start_time;
        TextView task_doing_end_time;
        TextView task_doing_state;
        TextView task_doing_remark;
        TextView task_doing_send_type;
        TextView task_doing_send_org;
        TextView task_offline_count;
        TextView task_doing_card_num;
        TextView task_doing_finish_num;
        TextView task_doing_change;
        ProgressBar task_doing_progressBar;
        TextView task_doing_pro;
        LinearLayout linear_root;

        public ItemViewHolder(View itemView) {
            super(itemView);
            task_doing_name = (TextView) itemView.findViewById(R.id.task_doing_name);
            task_doing_code = (TextView) itemView.findViewById(R.id.task_doing_code);
            task_doing_start_time = (TextView) itemView.findViewById(R.id.task_doing_start_time);
            task_doing_end_time = (TextView) itemView.findViewById(R.id.task_doing_end_time);
            task_doing_state = (TextView) itemView.findViewById(R.id.task_doing_state);
            task_doing_remark = (TextView) itemView.findViewById(R.id.task_doing_remark);
            task_doing_send_type = (TextView) itemView.findViewById(R.id.task_doing_send_type);
            task_doing_send_org = (TextView) itemView.findViewById(R.id.task_doing_send_org);
            task_offline_count = (TextView) itemView.findViewById(R.id.task_offline_count);
            task_doing_card_num = (TextView) itemView.findViewById(R.id.task_doing_card_num);
            task_doing_finish_num = (TextView) itemView.findViewById(R.id.task_doing_finish_num);
            task_doing_change = (TextView) itemView.findViewById(R.id.task_doing_change);
            // Underline is added to the existing paint flags, so anti-aliasing stays on.
            task_doing_change.getPaint().setFlags(task_doing_change.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            task_doing_progressBar = (ProgressBar) itemView.findViewById(R.id.task_doing_progressBar);
            task_doing_pro = (TextView) itemView.findViewById(R.id.task_doing_pro);
            linear_root = (LinearLayout) itemView.findViewById(R.id.linear_root);
        }

        public void render(final ItemViewHolder holder, TaskDoingListInfo.BodyBean.DataBean.ResultsBean bean, final int position) {
            holder.task_doing_name.setText(bean.getTaskName());
            holder.task_doing_code.setText(bean.getTaskCode());
            holder.task_doing_start_time.setText(bean.getStartDate());
            holder.task_doing_end_time.setText(bean.getEndDate());
            holder.task_doing_state.setText(bean.getTaskType());
            holder.task_doing_remark.setText(bean.getNotes());
            holder.task_doing_send_type.setText(bean.getDistributeType());
            holder.task_doing_send_org.setText(bean.getDistributeObj());
            holder.task_doing_card_num.setText(String.valueOf(bean.getAstCnt()));
            holder.task_doing_finish_num.setText(String.valueOf(bean.getCheckedAstCnt()));
            // finishRate must be a numeric string. The bar gets the value truncated to an int,
            // while the label keeps the raw text; for example, "87.5" gives progress 87 and the
            // label "87.5%".
            holder.task_doing_progressBar.setProgress((int) Float.parseFloat(bean.getFinishRate()));
            holder.task_doing_pro.setText(bean.getFinishRate() + "%");
            Log.e("isOffline===", bean.getIsOffline());
            // Hidden up front so a recycled card does not keep an earlier count; only the offline
            // branch below shows it again.
            holder.task_offline_count.setVisibility(View.GONE);
            // The conversion link appears only when taskStatus is "盘点中". With isOffline "0", it
            // gets one label and the count stays hidden; with "1", it gets the other label, and
            // the count shows astCnt after the "离线盘点数" prefix.
            if (bean.getTaskStatus().equals("盘点中")) {
                holder.task_doing_change.setVisibility(View.VISIBLE);
                if (bean.getIsOffline().equals("0")) {
                    holder.task_doing_change.setText("在线转离线");
                    holder.task_offline_count.setVisibility(View.GONE);
                } else if (bean.getIsOffline().equals("1")) {
                    holder.task_doing_change.setText("离线转在线");
                    holder.task_offline_count.setText("离线盘点数" + bean.getAstCnt());
                    holder.task_offline_count.setVisibility(View.VISIBLE);
                }
            } else {
                holder.task_doing_change.setVisibility(View.GONE);
            }
            // Each bind creates a new listener that captures this bind's position, which is what
            // taskDoingChange receives.
            holder.task_doing_change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickTaskChange.taskDoingChange(position);
                }
            });
            // Every card shares the adapter as its tap handler, and the tag tells that handler
            // which record was tapped.
            holder.linear_root.setOnClickListener(TaskDoingListAdapter.this);
            holder.linear_root.setTag(bean);


        }
    }


}
