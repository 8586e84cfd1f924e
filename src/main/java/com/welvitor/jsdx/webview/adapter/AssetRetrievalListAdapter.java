/*
 * Backs a RecyclerView of asset retrieval results, each carrying its columns as field/value rows.
 * onBindViewHolder hands each result to its holder's render, which writes known fields into text
 * views and colors the card frame from the check status and check result id. render also stores
 * the result as the card's tag and makes the adapter its click listener. On a tap, onClick reads
 * that result back, collects the check details and opens AssetsDetailActivity with them.
 */
package com.welvitor.jsdx.webview.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.webview.activity.AssetsDetailActivity;
import com.welvitor.jsdx.webview.model.AssetRetrievalListBean;

import java.util.ArrayList;
import java.util.List;

public class AssetRetrievalListAdapter extends RecyclerView.Adapter<AssetRetrievalListAdapter.ItemViewHolder> implements View.OnClickListener {
    private Context mContext;
    private int type;
    private LayoutInflater mInflater;
    /**
     * Starts empty so a null list from the constructor still has a size; a non-null list is held
     * by reference.
     */
    private List<AssetRetrievalListBean.BodyBean.DataBean.ResultsBean> mList = new ArrayList<>();

    public AssetRetrievalListAdapter(Context context, List<AssetRetrievalListBean.BodyBean.DataBean.ResultsBean> results) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        if (results != null) {
            mList = results;
        }
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches the view itself.
        View view = mInflater.inflate(R.layout.asset_retrieval_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // render is called on the holder with that same holder as its argument.
        holder.render(holder, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * One click handler for every card; only the largeLabel id is handled, and other ids do
     * nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.largeLabel:
                // The tag is the result that render stored on this card at its latest bind, so the
                // click reads the data now shown.
                AssetRetrievalListBean.BodyBean.DataBean.ResultsBean result = (AssetRetrievalListBean.BodyBean.DataBean.ResultsBean) view.getTag();
                List<AssetRetrievalListBean.BodyBean.DataBean.ResultsBean.RowsBean> rows = result.getRows();
                String astId = "";
                String checkState = "";
                String checkUser = "";
                String checkDate = "";
                String checkResultDesc = "";
                // Fields missing from the rows stay empty strings; a field listed twice keeps its
                // last value.
                for (AssetRetrievalListBean.BodyBean.DataBean.ResultsBean.RowsBean row : rows) {
                    if (row.getField().equals("ast_id")) {
                        astId = row.getValue();
                    }
                    if (row.getField().equals("check_status")) {
                        checkState = row.getValue();
                    }
                    if (row.getField().equals("check_user")) {
                        checkUser = row.getValue();
                    }
                    if (row.getField().equals("check_date")) {
                        checkDate = row.getValue();
                    }
                    if (row.getField().equals("check_result")) {
                        checkResultDesc = row.getValue();
                    }
                }
                // netWorkType and fromType are sent as the fixed strings "0" and "1"; the
                // check_result value goes under the key checkResultDesc, while check_user and
                // check_date keep their field names.
                Bundle bundle = new Bundle();
                Intent intent = new Intent(mContext, AssetsDetailActivity.class);
                bundle.putString("astId", astId);
                bundle.putString("netWorkType", "0");
                bundle.putString("fromType", "1");
                bundle.putString("checkState", checkState);
                bundle.putString("check_user", checkUser);
                bundle.putString("check_date", checkDate);
                bundle.putString("checkResultDesc", checkResultDesc);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * Child views are looked up once per created holder; render fills them on each bind.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView task_doing_name;
        TextView task_doing_code;
        TextView task_doing_state;
        TextView task_doing_des;
        TextView task_doing_department;
        TextView task_doing_address;
        TextView tv_check_result;
        TextView tv_date;
        LinearLayout largeLabel;
        TextView tv_person;
        TextView tv_check_status;
        TextView tv_checkCnt;

        public ItemViewHolder(View itemView) {
            super(itemView);
            task_doing_name = (TextView) itemView.findViewById(R.id.task_doing_name);
            task_doing_code = (TextView) itemView.findViewById(R.id.task_doing_code);
            task_doing_state = (TextView) itemView.findViewById(R.id.task_doing_state);
            task_doing_des = (TextView) itemView.findViewById(R.id.task_doing_des);
            task_doing_department = (TextView) itemView.findViewById(R.id.task_doing_department);
            task_doing_address = (TextView) itemView.findViewById(R.id.task_doing_address);
            tv_check_result = (TextView) itemView.findViewById(R.id.tv_check_result);
            tv_date = (TextView) itemView.findViewById(R.id.tv_check_date);
            largeLabel = (LinearLayout) itemView.findViewById(R.id.largeLabel);
            tv_person = (TextView) itemView.findViewById(R.id.tv_person);
            tv_check_status = (TextView) itemView.findViewById(R.id.tv_check_status);
            tv_checkCnt = (TextView) itemView.findViewById(R.id.tv_checkCnt);

        }

        /**
         * The texts are cleared first, so a field this result lacks shows empty on a recycled
         * holder.
         */
        public void render(ItemViewHolder holder, AssetRetrievalListBean.BodyBean.DataBean.ResultsBean result) {
            // Both stay null if the field is absent; the color choice below handles each null
            // case.
            String check_status = null;
            String end_check_result_id = null;
            for (TextView field : new TextView[]{holder.task_doing_name, holder.task_doing_code, holder.task_doing_department, holder.task_doing_address,
                    holder.task_doing_des, holder.task_doing_state, holder.tv_check_status, holder.tv_person, holder.tv_date, holder.tv_check_result, holder.tv_checkCnt}) {
                field.setText("");
            }
            // Each known field goes straight to its view and unknown fields are skipped.
            // check_status is both shown and kept for the color choice, while check_result_id is
            // only kept.
            for (AssetRetrievalListBean.BodyBean.DataBean.ResultsBean.RowsBean row : result.getRows()) {
                if (row.getField().equals("asset_catalogue_name")) {
                    holder.task_doing_name.setText(row.getValue());
                }
                if (row.getField().equals("ast_code")) {
                    holder.task_doing_code.setText(row.getValue());
                }
                if (row.getField().equals("managedepartment_name")) {
                    holder.task_doing_department.setText(row.getValue());
                }
                if (row.getField().equals("address")) {
                    holder.task_doing_address.setText(row.getValue());
                }
                if (row.getField().equals("asset_desc")) {
                    holder.task_doing_des.setText(row.getValue());
                }

                if (row.getField().equals("ast_state")) {
                    holder.task_doing_state.setText(row.getValue());
                }

                if (row.getField().equals("check_status")) {
                    check_status = row.getValue();
                    holder.tv_check_status.setText(row.getValue());
                }
                if (row.getField().equals("check_user")) {
                    holder.tv_person.setText(row.getValue());
                }
                if (row.getField().equals("check_date")) {
                    holder.tv_date.setText(row.getValue());
                }
                if (row.getField().equals("check_result")) {
                    holder.tv_check_result.setText(row.getValue());
                }
                if (row.getField().equals("check_result_id")) {
                    end_check_result_id = row.getValue();
                }
                if (row.getField().equals("checked_cnt")) {
                    holder.tv_checkCnt.setText(row.getValue());
                }

            }

            // Frame color: status "已盘点" with check_result_id "1" gives green; the same status with
            // any other id or none gives orange; any other status, or none, gives white. Every
            // branch sets a background, so a recycled holder does not keep the previous card's
            // color.
            if (check_status != null) {
                if (check_status.equals("已盘点")) {
                    if (end_check_result_id != null) {
                        if (end_check_result_id.equals("1")) {
                            holder.largeLabel.setBackgroundResource(R.drawable.bg_corner_stroke_green);
                        } else {
                            holder.largeLabel.setBackgroundResource(R.drawable.bg_corner_stroke_orange);
                        }
                    } else {
                        holder.largeLabel.setBackgroundResource(R.drawable.bg_corner_stroke_orange);
                    }
                } else {
                    holder.largeLabel.setBackgroundResource(R.drawable.bg_corner_stroke_white);
                }
            } else {
                holder.largeLabel.setBackgroundResource(R.drawable.bg_corner_stroke_white);
            }

            // Listener and tag are set on every bind, so after recycling, the tag points to the
            // result now shown, which onClick reads.
            holder.largeLabel.setOnClickListener(AssetRetrievalListAdapter.this);
            holder.largeLabel.setTag(result);


        }
    }


}
