/*
 * Binds person results to rows of choice_people_list_item, each showing a user ID, code and name,
 * with no arrow or selection state. The adapter shares the list given to it, and its add and clear
 * methods edit that list in place and then notify the attached view. Row child views are cached
 * once per inflated row in a holder stored as its tag.
 */
package com.welvitor.jsdx.webview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.webview.model.ChoicePeopleInfo;

import java.util.ArrayList;
import java.util.List;

public class ChoicePeopleAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Default empty list covers a null constructor argument.
     */
    private List<ChoicePeopleInfo.BodyBean.DataBean.ResultsBean> mList = new ArrayList<ChoicePeopleInfo.BodyBean.DataBean.ResultsBean>();

    public ChoicePeopleAdapter(Context context, List<ChoicePeopleInfo.BodyBean.DataBean.ResultsBean> list) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(list != null){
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
        // IDs follow position, not the user ID, so they change when rows are prepended.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ChoicePeopleInfo.BodyBean.DataBean.ResultsBean item = mList.get(position);

        final ChoicePeopleItemViewHolder holder;
        // Holder setup runs only for a new row; later binds reuse it from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.choice_people_list_item, null);

            holder = new ChoicePeopleItemViewHolder();
            convertView.setTag(holder);

            holder.userId = (TextView) convertView.findViewById(R.id.choice_people_id);
            holder.userCode = (TextView) convertView.findViewById(R.id.choice_people_code);
            holder.userName = (TextView) convertView.findViewById(R.id.choice_people_name);

            convertView.setTag(holder);

        } else {
            holder = (ChoicePeopleItemViewHolder) convertView.getTag();
        }

        // String.valueOf turns the ID into text; if the ID is an int, passing it straight to
        // setText(int) would read it as a string resource ID.
        holder.userId.setText(String.valueOf(item.getUserId()));
        holder.userCode.setText(item.getUserCode());
        holder.userName.setText(item.getUserName());

        return convertView;
    }

    public synchronized void addFromHeader(List<ChoicePeopleInfo.BodyBean.DataBean.ResultsBean> list) {
        // Prepends the batch in its own order: [A] plus [B, C] becomes [B, C, A]. A null batch
        // throws.
        mList.addAll(0, list);
        notifyDataSetChanged();
    }

    public synchronized void addFromFooter(List<ChoicePeopleInfo.BodyBean.DataBean.ResultsBean> list) {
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

    public class ChoicePeopleItemViewHolder {
        TextView userId;
        TextView userCode;
        TextView userName;

    }
}
