/*
 * Binds a list of catalog code results to rows of choice_code_list_item, showing each entry's code
 * and name, plus an arrow image when the entry has children. The adapter keeps the list it is
 * given, so the add and clear methods change the caller's list too and then call
 * notifyDataSetChanged so the attached list view rebinds. Rows are recycled through a view holder
 * stored as the row's tag.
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
import com.welvitor.jsdx.webview.model.ChoiceCodeInfo;

import java.util.ArrayList;
import java.util.List;

public class ChoiceCodeAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Starts empty so that a null constructor list still gives zero rows instead of failing in
     * getCount.
     */
    private List<ChoiceCodeInfo.BodyBean.DataBean.ResultsBean> mList = new ArrayList<ChoiceCodeInfo.BodyBean.DataBean.ResultsBean>();

    public ChoiceCodeAdapter(Context context, List<ChoiceCodeInfo.BodyBean.DataBean.ResultsBean> list) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(list != null){
            // Keeps the caller's list by reference, not a copy.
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
        // The ID is just the position, so an item's ID shifts when rows are added at the head.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ChoiceCodeInfo.BodyBean.DataBean.ResultsBean item = mList.get(position);

        final ChoiceCodeItemViewHolder holder;
        // Only a newly inflated row looks up its child views; a recycled row reuses the holder in
        // its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.choice_code_list_item, null);

            holder = new ChoiceCodeItemViewHolder();
            convertView.setTag(holder);

            holder.isHadChild = (ImageView) convertView.findViewById(R.id.choice_code_right);
            holder.astCatalogCode = (TextView) convertView.findViewById(R.id.choice_code);
            holder.astCatalogName = (TextView) convertView.findViewById(R.id.choice_code_name);

            convertView.setTag(holder);

        } else {
            holder = (ChoiceCodeItemViewHolder) convertView.getTag();
        }

        // getIsHadChild must not be null. Only "Y" and "N" set the arrow; any other value keeps
        // the visibility the recycled row last had.
        if(item.getIsHadChild().equals("Y")){
            holder.isHadChild.setVisibility(View.VISIBLE);
        }else if(item.getIsHadChild().equals("N")){
            holder.isHadChild.setVisibility(View.GONE);
        }

        holder.astCatalogCode.setText(item.getAstCatalogCode());
        holder.astCatalogName.setText(item.getAstCatalogName());

        return convertView;
    }

    public synchronized void addFromHeader(List<ChoiceCodeInfo.BodyBean.DataBean.ResultsBean> list) {
        // Inserts the batch before the existing rows and keeps the batch's order: [A, B] plus [C,
        // D] gives [C, D, A, B]. The list argument must not be null.
        mList.addAll(0, list);
        notifyDataSetChanged();
    }

    public synchronized void addFromFooter(List<ChoiceCodeInfo.BodyBean.DataBean.ResultsBean> list) {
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

    public class ChoiceCodeItemViewHolder {
        TextView astCatalogCode;
        TextView astCatalogName;
        ImageView isHadChild;

    }
}
