/*
 * Backs a ListView of resources in one of two modes chosen by type: 0 lists retrieval results from
 * mList, whose display fields are picked out of field/value rows, and 1 lists offline record
 * details as plain rows. setEdit switches add mode, in which unmatched type 0 rows show a
 * checkbox. Ticking one calls setItem, which flips that bean's checked flag, redraws, and rebuilds
 * editList so the activity gets every checked bean through setDeleteBtn. clearItem leaves add mode
 * and unchecks every bean, while the add and clear methods edit mList in place and redraw.
 */
package com.welvitor.jsdx.webview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.jsdx.R;
import com.welvitor.jsdx.webview.activity.AddAssetRelationActivity;
import com.welvitor.jsdx.webview.model.AssetRetrievalListBean;
import com.welvitor.jsdx.webview.model.OffLineAssetInfo;

import java.util.ArrayList;
import java.util.List;

public class ADDAssetsRelListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Display mode: 0 reads mList, 1 reads recDetailBeanList, and any other value makes getCount
     * return 0, so the list shows nothing.
     */
    private int type;
    private LayoutInflater mInflater;
    private List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.RecDetailBean> recDetailBeanList = new ArrayList<>();
    /**
     * Lists given to the constructor or updateData are held by reference, so addFromHeader,
     * addFromFooter and clear also change the caller's list.
     */
    List<AssetRetrievalListBean.BodyBean.DataBean.ResultsBean> mList = new ArrayList<>();
    private AddAssetRelationActivity activity;
    int pos;
    /**
     * Add mode flag, set by setEdit and reset by clearItem; getView reads it to decide checkbox
     * visibility and row background.
     */
    boolean isAdd;

    /**
     * The same instance is cleared and refilled by getCheckedList and handed to the activity each
     * time, so what the activity holds changes on the next toggle.
     */
    private ArrayList<AssetRetrievalListBean.BodyBean.DataBean.ResultsBean> editList = new ArrayList<AssetRetrievalListBean.BodyBean.DataBean.ResultsBean>();


    /**
     * A null list argument keeps the empty list of its field, so getCount and getItem work
     * straight away.
     */
    public ADDAssetsRelListAdapter(Context context, List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.RecDetailBean> recDetailBeanList, List<AssetRetrievalListBean.BodyBean.DataBean.ResultsBean> results, int type, AddAssetRelationActivity activity) {
        mContext = context;
        this.activity = activity;
        mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        if (recDetailBeanList != null) {
            this.recDetailBeanList = recDetailBeanList;
        }
        if (results != null) {
            mList = results;
        }
        this.type = type;
    }

    /**
     * Replaces both sources and the mode in one step, as given, then redraws so getCount reads the
     * new pair.
     */
    public void updateData(List<OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.RecDetailBean> recDetailBeanList, List<AssetRetrievalListBean.BodyBean.DataBean.ResultsBean> results, int type) {
        this.recDetailBeanList = recDetailBeanList;
        mList = results;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: type 0 with three results gives 3 even if recDetailBeanList has ten entries;
        // type 2 gives 0.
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
        return i;
    }

    /**
     * Type 0 rows come from mList; type 1 rows come from recDetailBeanList and only show the record.
     */
    @Override
    public View getView(final int position, final View convertView, ViewGroup viewGroup) {


        View view = convertView;
        final AssetsRelItemViewHolder holder;
        // Child views are looked up only when a row is inflated; a recycled row reuses the holder
        // kept in its tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.edit_rel_item, null);
            holder = new AssetsRelItemViewHolder();
            view.setTag(holder);
            holder.ass_rel_code = (TextView) view.findViewById(R.id.ass_rel_code);
            holder.ass_rel_name = (TextView) view.findViewById(R.id.ass_rel_name);
            holder.ass_rel_guge_name = (TextView) view.findViewById(R.id.ass_rel_guge_name);
            holder.ass_rel_address = (TextView) view.findViewById(R.id.ass_rel_address);
            holder.ass_rel_mark_people = (TextView) view.findViewById(R.id.ass_rel_mark_people);
            holder.ass_rel_shebei_xh = (TextView) view.findViewById(R.id.ass_rel_shebei_xh);
            holder.tv_is_rel = (TextView) view.findViewById(R.id.tv_is_rel);
            holder.root = (RelativeLayout) view.findViewById(R.id.root);
            holder.ass_rel_glq = (TextView) view.findViewById(R.id.ass_rel_glq);
            holder.checkbox_btn = (CheckBox) view.findViewById(R.id.checkbox_btn);
            view.setTag(holder);
        } else {
            holder = (AssetsRelItemViewHolder) view.getTag();
        }
        holder.checkbox_btn.setVisibility(View.VISIBLE);
        if (type == 1) {
            // Offline records are resources already related to the asset; they have no checked
            // flag, so the checkbox stays hidden.
            OffLineAssetInfo.BodyBean.DataBean.AstSummaryBean.RecDetailBean recDetail = recDetailBeanList.get(position);
            holder.ass_rel_code.setText(recDetail.getResNo());
            holder.ass_rel_name.setText(recDetail.getResName());
            holder.ass_rel_guge_name.setText(recDetail.getSpecName());
            holder.ass_rel_address.setText(recDetail.getAddressName());
            holder.ass_rel_glq.setText(recDetail.getTmlName());
            holder.tv_is_rel.setText("是");
            holder.checkbox_btn.setOnCheckedChangeListener(null);
            holder.checkbox_btn.setVisibility(View.INVISIBLE);
            return view;
        }
        // Each result carries its columns as field/value rows; the loop picks six known fields by
        // name and skips the rest. A field listed twice keeps its last value, e.g. rows code=A1,
        // name=B, code=A2 give code A2; a missing field stays empty.
        AssetRetrievalListBean.BodyBean.DataBean.ResultsBean result = mList.get(position);
        List<AssetRetrievalListBean.BodyBean.DataBean.ResultsBean.RowsBean> rows = result.getRows();
        String code = "";
        String name = "";
        String rsc_spec = "";
        String address_desc = "";
        String area_name = "";
        String is_matched_asset = "";
        for (int i = 0; i < rows.size(); i++) {
            AssetRetrievalListBean.BodyBean.DataBean.ResultsBean.RowsBean row = rows.get(i);
            if (row.getField().equals("code")) {
                code = row.getValue();
            }
            if (row.getField().equals("name")) {
                name = row.getValue();
            }
            if (row.getField().equals("rsc_spec")) {
                rsc_spec = row.getValue();
            }
            if (row.getField().equals("address_desc")) {
                address_desc = row.getValue();
            }
            if (row.getField().equals("area_name")) {
                area_name = row.getValue();
            }
            if (row.getField().equals("is_matched_asset")) {
                is_matched_asset = row.getValue();
            }
        }
        // Set once after the loop, so an empty rows list still clears the recycled view's texts.
        holder.ass_rel_code.setText(code);
        holder.ass_rel_name.setText(name);
        holder.ass_rel_guge_name.setText(rsc_spec);
        holder.ass_rel_address.setText(address_desc);
        holder.ass_rel_glq.setText(area_name);
        // Only "N", in either case, shows "否"; any other value, including the empty string left by
        // a missing field, shows "是".
        if (is_matched_asset.equalsIgnoreCase("N")) {
            holder.tv_is_rel.setText("否");
        } else {
            holder.tv_is_rel.setText("是");
        }

        // drop the listener of a recycled row so setChecked does not toggle its old position
        holder.checkbox_btn.setOnCheckedChangeListener(null);
        // Checkbox state is only set in add mode; outside it every row gets the plain white
        // background, so a recycled view does not keep the gray of a matched row.
        if(isAdd){
            // The checkbox follows the bean's flag, not the view's old state, since the view may
            // have been recycled from another position.
            if (result.isChecked()) {
                holder.checkbox_btn.setChecked(true);
            } else {
                holder.checkbox_btn.setChecked(false);

            }
            // Unmatched rows stay selectable on white; matched rows, and rows without the field,
            // hide the checkbox and turn gray.
            if (is_matched_asset.equalsIgnoreCase("N")) {
                holder.root.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                holder.checkbox_btn.setVisibility(View.VISIBLE);
            } else {
                holder.checkbox_btn.setVisibility(View.INVISIBLE);
                holder.root.setBackgroundColor(mContext.getResources().getColor(R.color.gray_white1));
            }

        }else{
            holder.checkbox_btn.setVisibility(View.INVISIBLE);
            holder.root.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        System.out.print("isedit===" + result.isChecked());
        // Bound after the checked state is set, so binding does not call setItem; only a later
        // change of the checkbox does, for the position captured here.
        holder.checkbox_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) { //与checkbox进行绑定
                setItem(position);
            }
        });
        return view;
    }

    public void setEdit(boolean isAdd) {
        this.isAdd = isAdd;
        notifyDataSetChanged();
    }

    /**
     * Flips the checked flag of the bean at position; because the checkbox was set from that flag,
     * the flip matches the tapped state. Example: bean 2 unchecked, tapped, its flag becomes true,
     * the list redraws and getCheckedList reports it to the activity.
     */
    public void setItem(final int position) {
        this.pos = position;
        for (int i = 0; i < mList.size(); i++) {
            if (position == i) {
                if (mList.get(i).isChecked()) {
                    mList.get(i).setChecked(false);
                } else {
                    mList.get(i).setChecked(true);
                }
            }
        }

        notifyDataSetChanged();
        getCheckedList();
    }

    /**
     * Leaves add mode and unchecks every bean, then redraws so all checkboxes hide and every
     * background turns white.
     */
    public void clearItem() {
        this.isAdd = false;
        for (AssetRetrievalListBean.BodyBean.DataBean.ResultsBean bean : mList) {
            bean.setChecked(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Rebuilds editList from scratch in mList order, e.g. beans 0 and 3 checked give a two-item
     * list, and hands it to the activity after each toggle.
     */
    private void getCheckedList() {
        editList.clear();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isChecked()) {
                editList.add(mList.get(i));
            }
        }
        activity.setDeleteBtn(editList);
    }

    /**
     * Inserts the list at the top in its own order; checked flags live in the beans, so they move
     * with their rows when positions shift.
     */
    public synchronized void addFromHeader(List<AssetRetrievalListBean.BodyBean.DataBean.ResultsBean> list) {
        mList.addAll(0, list);
        notifyDataSetChanged();
    }

    public synchronized void addFromFooter(List<AssetRetrievalListBean.BodyBean.DataBean.ResultsBean> list) {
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

    /**
     * Caches a row's child views in the view's tag so findViewById runs only when a row is first
     * inflated.
     */
    public class AssetsRelItemViewHolder {

        TextView ass_rel_code;
        TextView ass_rel_name;
        TextView ass_rel_guge_name;
        TextView ass_rel_address;
        TextView ass_rel_mark_people;
        TextView ass_rel_shebei_xh;
        TextView ass_rel_glq;
        CheckBox checkbox_btn;
        TextView tv_is_rel;
        RelativeLayout root;

    }


}
