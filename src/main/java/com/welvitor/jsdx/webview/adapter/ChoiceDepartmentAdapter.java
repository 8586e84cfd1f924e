/*
 * Binds department results to rows of choice_department_list_item, showing ID, code and name, plus
 * an arrow image for departments that have children. The list passed in is kept by reference, so
 * addFromHeader, addFromFooter, clear and removeAllItems change the caller's list and then notify
 * the list view to rebind. Each row's child views are found once and cached in a view holder kept
 * as the row's tag.
 */
package com.welvitor.jsdx.webview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.webview.model.ChoiceDepartmentInfo;

import java.util.ArrayList;
import java.util.List;

public class ChoiceDepartmentAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Empty default so a null constructor list shows no rows.
     */
    private List<ChoiceDepartmentInfo.BodyBean.DataBean.ResultsBean> mList = new ArrayList<ChoiceDepartmentInfo.BodyBean.DataBean.ResultsBean>();

    public ChoiceDepartmentAdapter(Context context, List<ChoiceDepartmentInfo.BodyBean.DataBean.ResultsBean> list) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(list != null){
            // Shares the caller's list; later edits through this adapter are seen by the caller.
            mList = list;
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Position doubles as the item ID, so IDs are not stable once rows are inserted at the
        // front.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ChoiceDepartmentInfo.BodyBean.DataBean.ResultsBean item = mList.get(position);

        final ChoiceDepartmentItemViewHolder holder;
        // Fresh rows inflate and fill a holder; recycled rows read it back from the tag, so every
        // row passed in must have been created by this method.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.choice_department_list_item, null);

            holder = new ChoiceDepartmentItemViewHolder();
            convertView.setTag(holder);

            holder.isHadChild = (ImageView) convertView.findViewById(R.id.choice_department_right);
            holder.deptId = (TextView) convertView.findViewById(R.id.choice_department_id);
            holder.deptCode = (TextView) convertView.findViewById(R.id.choice_department_code);
            holder.deptName = (TextView) convertView.findViewById(R.id.choice_department_name);

            convertView.setTag(holder);

        } else {
            holder = (ChoiceDepartmentItemViewHolder) convertView.getTag();
        }

        // The value must be non-null; "Y" shows the arrow, "N" hides it, and other values leave it
        // as the recycled row had it.
        if(item.getIsHadChild().equals("Y")){
            holder.isHadChild.setVisibility(View.VISIBLE);
        }else if(item.getIsHadChild().equals("N")){
            holder.isHadChild.setVisibility(View.GONE);
        }

        holder.deptId.setText(item.getDeptId());
        holder.deptCode.setText(item.getDeptCode());
        holder.deptName.setText(item.getDeptName());

        return convertView;
    }

    public synchronized void addFromHeader(List<ChoiceDepartmentInfo.BodyBean.DataBean.ResultsBean> list) {
        // New rows go in front in their own order, e.g. [A] then [B, C] gives [B, C, A]; a null
        // list throws.
        mList.addAll(0, list);
        notifyDataSetChanged();
    }

    public synchronized void addFromFooter(List<ChoiceDepartmentInfo.BodyBean.DataBean.ResultsBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public synchronized void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public synchronized void removeAllItems() {
        mList.clear();
        notifyDataSetChanged();
    }

    public class ChoiceDepartmentItemViewHolder {
        TextView deptId;
        TextView deptCode;
        TextView deptName;
        ImageView isHadChild;

    }
}
