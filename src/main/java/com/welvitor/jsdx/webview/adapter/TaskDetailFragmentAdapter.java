/*
 * Binds a task's asset-check list to a RecyclerView from one of two sources: type 0 reads online
 * results from mList, type 1 reads offline summaries from astSummaryBean, and any other type shows
 * no rows. Each bind fills the row's text, sets the card border from check state and result, and
 * tags the root and reset views with the row position. One shared listener hands that position to
 * TaskDetailFragment, either to open a detail screen or, after a confirm dialog, to reset an
 * online asset. setList swaps both lists and the type in one call and redraws.
 */
package com.welvitor.jsdx.webview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.webview.callbak.MyDialogListener;
import com.welvitor.jsdx.webview.fragment.TaskDetailFragment;
import com.welvitor.jsdx.webview.model.OffLineAssetInfo;
import com.welvitor.jsdx.webview.model.TaskDetailListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务详情-查询适配器
 */
public class TaskDetailFragmentAdapter extends RecyclerView.Adapter<TaskDetailFragmentAdapter.ItemViewHolder> implements View.OnClickListener {

    /**
     * Both lists start empty and the constructor replaces each one only when it is given a
     * non-null list.
     */
    private List<TaskDetailListInfo.BodyBean.DataBean.ResultsBean> mList = new ArrayList<>();
    private List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean> astSummaryBean = new ArrayList<>();
    /**
     * type decides which list getItemCount, onBindViewHolder, render and onClick read, so it must
     * match the list that holds the data.
     */
    private int type;//0:实时,1:离线
    private LayoutInflater mInflater;
    private TaskDetailFragment taskDetailFragment;
    private Context context;


    public TaskDetailFragmentAdapter(Context context,List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean>
            astSummaryBean, List<TaskDetailListInfo.BodyBean.DataBean.ResultsBean> mList,int type,TaskDetailFragment taskDetailFragment) {
        this.context = context;
        this.taskDetailFragment = taskDetailFragment;
        mInflater = LayoutInflater.from(context);
        if(mList != null){
            this.mList = mList;
        }
        if(astSummaryBean != null){
            this.astSummaryBean = astSummaryBean;
        }
        this.type = type;

    }


    /**
     * Setting both lists and the type together keeps the count and the binding from pairing a type
     * with the wrong list. getItemCount calls size on the list for the chosen type, so that list
     * must not be null.
     */
    public void setList(List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean>
                                astSummaryBean,List<TaskDetailListInfo.BodyBean.DataBean.ResultsBean> mList,int type){
        this.astSummaryBean = astSummaryBean;
        this.mList = mList;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.task_detail_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Only the bean for the current type is fetched; the other stays null, and render reads
        // only the one its type selects.
        TaskDetailListInfo.BodyBean.DataBean.ResultsBean resultsBean = null;
        OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean offLinResultsBean = null;
        if (type == 0){
            resultsBean = mList.get(position);
        }else if(type == 1){
            offLinResultsBean = astSummaryBean.get(position);
        }

        holder.render(holder,resultsBean, offLinResultsBean,position);
    }

    @Override
    public int getItemCount() {
        // With any type other than 0 or 1 the count is 0, so nothing is bound.
        if (type == 0){
          return mList.size();
        }else if (type == 1){
          return astSummaryBean.size();
        }else {
            return  0;
        }

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {


        TextView task_detail_code;
        TextView task_detail_ma;
        TextView task_checkCnt;
        TextView task_detail_name;
        TextView task_detail_state;
        TextView task_detail_date;
        TextView task_result_des;
        TextView task_detail_people;
        TextView tv_reset;
        LinearLayout linear_root;

        public ItemViewHolder(View itemView) {
            super(itemView);
            task_detail_code = (TextView) itemView.findViewById(R.id.task_detail_code);
            task_detail_ma = (TextView) itemView.findViewById(R.id.task_detail_ma);
            task_detail_name = (TextView) itemView.findViewById(R.id.task_detail_name);
            task_detail_state = (TextView) itemView.findViewById(R.id.task_detail_state);
            task_detail_people = (TextView) itemView.findViewById(R.id.task_detail_people);
            linear_root = (LinearLayout) itemView.findViewById(R.id.linear_root);
            tv_reset = (TextView) itemView.findViewById(R.id.tv_reset);
            task_result_des = (TextView) itemView.findViewById(R.id.task_result_des);
            task_detail_date = (TextView) itemView.findViewById(R.id.task_detail_date);
            task_checkCnt  =  itemView.findViewById(R.id.task_checkCnt);
        }

        public void render(ItemViewHolder holder, TaskDetailListInfo.BodyBean.DataBean.ResultsBean result,
                           OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean offLin, int i) {
                // Always cleared here, so a recycled row never keeps text in these fields.
                holder.task_detail_ma.setText("");
                holder.task_checkCnt.setText("");
                if (type == 0) {
                    holder.task_detail_code.setText(result.getAstCode());
                    holder.task_detail_name.setText(result.getAstName());
                    holder.task_detail_state.setText(result.getCheckState());
                    holder.task_detail_date.setText(result.getCheckDate());
                    holder.task_result_des.setText(result.getCheckResultDesc());
                    holder.task_detail_people.setText(result.getCheckUsr());
                    // The online border follows state and result. Example: state "已盘点" with result
                    // "1" gives green and a visible reset; result "0" gives orange; no result at
                    // all gives green; any other state hides reset and gives white.
                    holder.tv_reset.setVisibility(View.VISIBLE);
                    if (result.getCheckState().equals("已盘点")) {
                        holder.tv_reset.setVisibility(View.VISIBLE);
                        if (result.getCheckResult() != null) {
                            if (result.getCheckResult().equals("1")) {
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
                    // Without a count the field stays cleared.
                    if (result.getCheckedCnt()!= null){
                        holder.task_checkCnt.setText(result.getCheckedCnt());
                    }
                } else if (type == 1) {
                    // Each offline field uses the summary's own value and, when that is null,
                    // falls back to the first astDetail entry; a null or empty astDetail means no
                    // fallback. For example, astCode null with astDetail [{astCode "A1"}] shows
                    // "A1".
                    if(offLin.getAstCode() == null){
                       if (offLin.getAstDetail() != null && !offLin.getAstDetail().isEmpty()) {
                           holder.task_detail_code.setText(offLin.getAstDetail().get(0).getAstCode());
                       }
                    }else {
                        holder.task_detail_code.setText(offLin.getAstCode());
                    }

                    if(offLin.getAstName() == null){
                        if (offLin.getAstDetail() != null && !offLin.getAstDetail().isEmpty()) {
                            holder.task_detail_name.setText(offLin.getAstDetail().get(0).getAstName());
                        }
                    }else {
                        holder.task_detail_name.setText(offLin.getAstName());
                    }

                    if(offLin.getCheckState() == null){
                        if (offLin.getAstDetail() != null && !offLin.getAstDetail().isEmpty()) {
                            holder.task_detail_state.setText(offLin.getAstDetail().get(0).getCheckState());
                        }
                    }else {
                        holder.task_detail_state.setText(offLin.getCheckState());
                    }

                    if(offLin.getCheckUsr() == null){
                        if (offLin.getAstDetail() != null && !offLin.getAstDetail().isEmpty()) {
                            holder.task_detail_people.setText(offLin.getAstDetail().get(0).getCheckUsr());
                        }
                    }else {
                        holder.task_detail_people.setText(offLin.getCheckUsr());
                    }

                    if(offLin.getCheckDate() == null){
                        if (offLin.getAstDetail() != null && !offLin.getAstDetail().isEmpty()) {
                            holder.task_detail_date.setText(offLin.getAstDetail().get(0).getCheckDate());
                        }
                    }else {
                        holder.task_detail_date.setText(offLin.getCheckDate());
                    }
                    // Offline rows never show the reset button.
                    holder.tv_reset.setVisibility(View.GONE);

                    if(offLin.getCheckResultDesc() == null){
                        if (offLin.getAstDetail() != null && !offLin.getAstDetail().isEmpty()) {
                            holder.task_result_des.setText(offLin.getAstDetail().get(0).getCheckResultDesc());
                        }
                    }else {
                        holder.task_result_des.setText(offLin.getCheckResultDesc());
                    }
                    // Starting from "" means that, when neither the summary nor astDetail gives a
                    // result, the card goes orange.
                    String checkResult = "";
                    // The same fallback as the state text above, so a state found only in astDetail counts too.
                    String checkState = offLin.getCheckState() != null || offLin.getAstDetail() == null || offLin.getAstDetail().isEmpty()
                            ? offLin.getCheckState() : offLin.getAstDetail().get(0).getCheckState();
                    // The constant comes first so that a null state counts as not checked and
                    // gives the white border.
                    if ("已盘点".equals(checkState)) {

                        if(offLin.getCheckResult() == null){
                            if (offLin.getAstDetail() != null && !offLin.getAstDetail().isEmpty()) {
                                checkResult = offLin.getAstDetail().get(0).getCheckResult();
                            }
                        }else {
                            checkResult = offLin.getCheckResult();
                        }

                        // checkResult is null when astDetail's first entry has none; that is orange.
                        if ("1".equals(checkResult)) {
                            holder.linear_root.setBackgroundResource(R.drawable.bg_corner_stroke_green);
                        } else {
                            holder.linear_root.setBackgroundResource(R.drawable.bg_corner_stroke_orange);
                        }
                    } else {
                        holder.linear_root.setBackgroundResource(R.drawable.bg_corner_stroke_white);
                    }
                }
                // Positions are tagged at bind time and read back in onClick to index the list for
                // the current type; all rows share the adapter as their listener.
                holder.tv_reset.setTag(i);
                holder.linear_root.setTag(i);
                holder.tv_reset.setOnClickListener(TaskDetailFragmentAdapter.this);
                holder.linear_root.setOnClickListener(TaskDetailFragmentAdapter.this);

            }
    }


    @Override
    public void onClick(final View v) {
        int id = v.getId();
        switch (id) {
            case R.id.linear_root:
                // The tag holds the row's position, which toGoActivity receives.
                int pos = (Integer) v.getTag();
                taskDetailFragment.toGoActivity(pos);
                break;
            case R.id.tv_reset:
                // The fragment shows the dialog; the row is looked up only when the user confirms,
                // not when reset is tapped.
                taskDetailFragment.showMyDialog(context, new MyDialogListener() {
                    @Override
                    public void onConfirm() {

                        // type is read when confirm is pressed, so it picks the list in use at
                        // that moment.
                        if (type == 0){
                            int pos = (Integer) v.getTag();
                            TaskDetailListInfo.BodyBean.DataBean.ResultsBean dataBean = mList.get(pos);
                            // The online bean for the tapped row goes to the fragment to be reset.
                            taskDetailFragment.resetAsset(dataBean);
                        }else if (type == 1){
                            int pos = (Integer) v.getTag();
                            OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean dataBean = astSummaryBean.get(pos);
                        }
                    }
                    @Override
                    public void onCancel() {
                    }

                });
                break;
        }
    }


}
