/*
 * Binds attribute results to rows of choice_unit_list_item, each showing an attribute ID and name
 * under two caption texts. The captions depend on attrTypeId, fixed at construction: values 1 to 4
 * each choose their own caption pair, and the same pair is written on every bind. As in the other
 * choice adapters, the given list is shared and edited in place by the add and clear methods,
 * which then notify the list view.
 */
package com.welvitor.jsdx.webview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.webview.model.ChoiceUnitInfo;

import java.util.ArrayList;
import java.util.List;

public class ChoiceUnitAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    private List<ChoiceUnitInfo.BodyBean.DataBean.ResultsBean> mList = new ArrayList<ChoiceUnitInfo.BodyBean.DataBean.ResultsBean>();

    /**
     * Selects the caption pair in getView; it must not be null, since getView calls equals on it.
     */
    private String attrTypeId;

    public ChoiceUnitAdapter(Context context, List<ChoiceUnitInfo.BodyBean.DataBean.ResultsBean> list,
                             String attrTypeId) {
        mContext = context;
        this.attrTypeId = attrTypeId;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(list != null){
            // Shares the caller's list rather than copying it.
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
        // The position serves as the ID, so IDs move when rows are inserted at the head.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ChoiceUnitInfo.BodyBean.DataBean.ResultsBean item = mList.get(position);

        final ChoiceUnitItemViewHolder holder;
        // The holder keeps both the caption views (attrId1, attrName1) and the value views
        // (attrId, attrName).
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.choice_unit_list_item, null);

            holder = new ChoiceUnitItemViewHolder();
            convertView.setTag(holder);

            holder.attrId = (TextView) convertView.findViewById(R.id.choice_unit_id);
            holder.attrName = (TextView) convertView.findViewById(R.id.choice_unit_name);
            holder.attrId1 = (TextView) convertView.findViewById(R.id.choice_unit_id1);
            holder.attrName1 = (TextView) convertView.findViewById(R.id.choice_unit_name1);

            convertView.setTag(holder);

        } else {
            holder = (ChoiceUnitItemViewHolder) convertView.getTag();
        }

        // Captions are written on each bind rather than once per inflation; with attrTypeId "3"
        // every row gets the device-model pair. A value outside 1 to 4 writes no caption, so the
        // layout's own text stays, and since attrTypeId is fixed, recycled rows agree.
        if(attrTypeId.equals("1")){
            holder.attrId1.setText("实物规格ID:");
            holder.attrName1.setText("实物规格名称:");
        }else if(attrTypeId.equals("2")){
            holder.attrId1.setText("制造商ID:");
            holder.attrName1.setText("制造商名称:");
        }else if(attrTypeId.equals("3")){
            holder.attrId1.setText("设备型号ID:");
            holder.attrName1.setText("设备型号名称:");
        }else if(attrTypeId.equals("4")){
            holder.attrId1.setText("计量单位ID:");
            holder.attrName1.setText("计量单位名称:");
        }

        holder.attrId.setText(item.getAttrId());
        holder.attrName.setText(item.getAttrName());

        return convertView;
    }

    public synchronized void addFromHeader(List<ChoiceUnitInfo.BodyBean.DataBean.ResultsBean> list) {
        // Prepends in batch order, e.g. [A] plus [B] gives [B, A]; a null batch throws.
        mList.addAll(0, list);
        notifyDataSetChanged();
    }

    public synchronized void addFromFooter(List<ChoiceUnitInfo.BodyBean.DataBean.ResultsBean> list) {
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

    public class ChoiceUnitItemViewHolder {
        TextView attrId1;
        TextView attrName1;
        TextView attrId;
        TextView attrName;
    }
}
