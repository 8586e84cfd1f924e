/*
 * Binds related asset results to a RecyclerView, one row each with code, name and spec name. On
 * each bind the row's result object goes into the tag of its clickable container, and the adapter
 * itself becomes that view's click listener. onClick reads the tag back and opens
 * AssetsDetailActivity with the result and fixed extras. If the constructor gets a null list, the
 * empty default stays, so getItemCount returns 0.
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
import com.welvitor.jsdx.webview.model.AssetsRelInfo1;

import java.util.ArrayList;
import java.util.List;

//适配器
public class RellListAdapter extends RecyclerView.Adapter<RellListAdapter.ItemViewHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * The empty default is replaced only when the constructor gets a non-null list, which is then
     * held by reference.
     */
    private List<AssetsRelInfo1.BodyBean.DataBean.ResultsBean> mList = new ArrayList<>();
    private int type;
    private LayoutInflater mInflater;


    public RellListAdapter(Context context, List<AssetsRelInfo1.BodyBean.DataBean.ResultsBean> list) {
        this.mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (list != null) {
            this.mList = list;
        }
    }


    @Override
    public RellListAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params;
        // RecyclerView attaches it itself.
        View view = mInflater.inflate(R.layout.rel_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RellListAdapter.ItemViewHolder holder, int position) {
        // render is handed the holder itself, so its holder parameter and this are the same
        // object.
        holder.render(holder, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView ass_rel_code;
        TextView ass_rel_name;
        TextView ass_rel_guge_name;
        LinearLayout largeLabel;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ass_rel_code = (TextView) itemView.findViewById(R.id.ass_rel_code);
            ass_rel_name = (TextView) itemView.findViewById(R.id.ass_rel_name);
            ass_rel_guge_name = (TextView) itemView.findViewById(R.id.ass_rel_guge_name);
            largeLabel = (LinearLayout) itemView.findViewById(R.id.largeLabel);
        }

        public void render(ItemViewHolder holder, AssetsRelInfo1.BodyBean.DataBean.ResultsBean result) {
            holder.ass_rel_code.setText(result.getResNo());
            holder.ass_rel_name.setText(result.getResName());
            holder.ass_rel_guge_name.setText(result.getSpecName());

            // One listener serves every row, and the tag set next tells the rows apart. Both are
            // set again on each bind, so a recycled row carries its current result.
            holder.largeLabel.setOnClickListener(RellListAdapter.this);
            holder.largeLabel.setTag(result);
        }
    }



    @Override
    public void onClick(View v) {
        // Only the container's id is handled; any other view id falls through and does nothing.
        int id = v.getId();
        switch (id) {
            case R.id.largeLabel:
                AssetsRelInfo1.BodyBean.DataBean.ResultsBean tag = (AssetsRelInfo1.BodyBean.DataBean.ResultsBean) v.getTag();
                Bundle mBundle = new Bundle();
                Intent intent = new Intent(mContext, AssetsDetailActivity.class);
                mBundle.putString("netWorkType", "0");
                mBundle.putString("fromType", "2");
                mBundle.putString("resNo", tag.getResNo());
                // Besides its resNo, the whole result bean goes to the detail screen; this
                // compiles only because ResultsBean is Serializable.
                mBundle.putSerializable("AssetsRelInfoList", tag);
                intent.putExtras(mBundle);
                mContext.startActivity(intent);
                break;
        }
    }
}
