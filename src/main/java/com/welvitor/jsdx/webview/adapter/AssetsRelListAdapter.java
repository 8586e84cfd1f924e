/*
 * Backs a ListView of resources related to an asset, with no selection, in one of two modes chosen
 * by type: 0 shows AssetsRelListInfo results from mList, and 1 shows offline record details.
 * getView picks the item for the mode and fills a holder-cached row. In mode 0 it also turns the
 * relation flag into a yes or no text. The add and clear methods change only mList, so they affect
 * what shows only in mode 0.
 */
package com.welvitor.jsdx.webview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.webview.model.AssetsRelListInfo;
import com.welvitor.jsdx.webview.model.OffLineAssetInfo;

import java.util.ArrayList;
import java.util.List;

public class AssetsRelListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * 0 selects mList and 1 selects recDetailBeanList; for any other value getCount returns 0, so
     * no rows are drawn.
     */
    private int type;
    private LayoutInflater mInflater;
    private List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.RecDetailBean> recDetailBeanList = new ArrayList<>();
    private List<AssetsRelListInfo.BodyBean.DataBean.ResultsBean> mList = new ArrayList<>();

    /**
     * A null list argument keeps the empty list of its field; non-null lists are held by
     * reference.
     */
    public AssetsRelListAdapter(Context context, List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.RecDetailBean> recDetailBeanList, List<AssetsRelListInfo.BodyBean.DataBean.ResultsBean> mList, int type) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        if (recDetailBeanList != null) {
            this.recDetailBeanList = recDetailBeanList;
        }
        if (mList != null) {
            this.mList = mList;
        }
        this.type = type;
    }

    /**
     * Replaces both sources and the mode as given, then redraws.
     */
    public void updateData(List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.RecDetailBean> recDetailBeanList, List<AssetsRelListInfo.BodyBean.DataBean.ResultsBean> results, int type) {
        this.recDetailBeanList = recDetailBeanList;
        mList = results;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: mode 1 with four offline records gives 4, whatever the size of mList.
        if (type == 0) {
            return mList.size();
        } else {
            if (type == 1) {
                return recDetailBeanList.size();
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        if (type == 0) {
            return mList.get(i);
        } else {
            if (type == 1) {
                return recDetailBeanList.get(i);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AssetsRelListInfo.BodyBean.DataBean.ResultsBean result = null;
        OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.RecDetailBean recDetail = null;
        // The item is fetched before the view is set up; only the one matching the mode is
        // non-null, and the branches below read that one.
        if (type == 0) {
            result = mList.get(i);
        } else {
            if (type == 1) {
                recDetail = recDetailBeanList.get(i);
            }
        }

        final AssetsRelItemViewHolder holder;
        // Child views are looked up only for a new row; a recycled row reuses the holder kept in
        // its tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.ass_rel_list_item, null);
            holder = new AssetsRelItemViewHolder();
            view.setTag(holder);
            holder.ass_rel_code = (TextView) view.findViewById(R.id.ass_rel_code);
            holder.ass_rel_name = (TextView) view.findViewById(R.id.ass_rel_name);
            holder.ass_rel_guge_name = (TextView) view.findViewById(R.id.ass_rel_guge_name);
            holder.ass_rel_address = (TextView) view.findViewById(R.id.ass_rel_address);
            holder.ass_rel_mark_people = (TextView) view.findViewById(R.id.ass_rel_mark_people);
            holder.ass_rel_shebei_xh = (TextView) view.findViewById(R.id.ass_rel_shebei_xh);
            holder.ass_rel_glq = (TextView) view.findViewById(R.id.ass_rel_glq);
            holder.tv_isRelAst = (TextView) view.findViewById(R.id.tv_isRelAst);
            view.setTag(holder);
        } else {
            holder = (AssetsRelItemViewHolder) view.getTag();
        }


        // Cleared first, so a row without a relation flag shows the hint, not the previous item's value.
        holder.tv_isRelAst.setText("");
        if (type == 0) {
            holder.ass_rel_code.setText(result.getResNo());
            holder.ass_rel_name.setText(result.getResName());
            holder.ass_rel_guge_name.setText(result.getSpecName());
            holder.ass_rel_address.setText(result.getAddressName());
            holder.ass_rel_mark_people.setText(result.getManufactorName());
            holder.ass_rel_shebei_xh.setText(result.getModelName());
            holder.ass_rel_glq.setText(result.getTmlName());
            // A null or empty flag leaves the field cleared; any non-empty value other than "Y"
            // shows as not related.
            if (result.getIsRelAst() != null && !result.getIsRelAst().equals("")) {
                if (result.getIsRelAst().equals("Y")) {
                    holder.tv_isRelAst.setText("是");
                } else {
                    holder.tv_isRelAst.setText("否");
                }
            }

        } else {
            // Offline records carry no relation flag, so tv_isRelAst stays cleared.
            if (type == 1) {
                holder.ass_rel_code.setText(recDetail.getResNo());
                holder.ass_rel_name.setText(recDetail.getResName());
                holder.ass_rel_guge_name.setText(recDetail.getSpecName());
                holder.ass_rel_address.setText(recDetail.getAddressName());
                holder.ass_rel_mark_people.setText(recDetail.getManufactorName());
                holder.ass_rel_shebei_xh.setText(recDetail.getModelName());
                holder.ass_rel_glq.setText(recDetail.getTmlName());
            }
        }
        return view;
    }

    /**
     * Inserts at the top in the given order; since the row id is the position, ids of existing
     * rows shift by the size of the list.
     */
    public synchronized void addFromHeader(List<AssetsRelListInfo.BodyBean.DataBean.ResultsBean> list) {
        mList.addAll(0, list);
        notifyDataSetChanged();
    }

    public synchronized void addFromFooter(List<AssetsRelListInfo.BodyBean.DataBean.ResultsBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties mList; removeAllItems has the same effect.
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
     * Caches a row's child views in the view's tag so getView skips findViewById on recycled rows.
     */
    public class AssetsRelItemViewHolder {

        TextView ass_rel_code;
        TextView ass_rel_name;
        TextView ass_rel_guge_name;
        TextView ass_rel_address;
        TextView ass_rel_mark_people;
        TextView ass_rel_shebei_xh;
        TextView ass_rel_glq;
        TextView tv_isRelAst;

    }


}
