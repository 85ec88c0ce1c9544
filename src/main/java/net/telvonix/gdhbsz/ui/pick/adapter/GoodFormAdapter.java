/*
 * Shows an editable form with one card per goods line, binding each GoodFormBean into a recycled
 * row and writing user edits straight back into that bean. Each bind wires the demand field, the
 * cost project, cost system and plant pickers, the house and bin pickers, and a delete button. The
 * isCanEdit flag, fixed at construction, enables or disables all of them. Each demand change and
 * each delete recomputes the sum of getMoney over all rows and reports it to the
 * OnDemandChangedListener when editing is allowed. Deleted rows that carried a detail number are
 * remembered so the caller can collect them as one comma-separated string.
 */
package net.telvonix.gdhbsz.ui.pick.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.IBaseAdapter;
import net.telvonix.gdhbsz.ui.pick.bean.GoodBinBean;
import net.telvonix.gdhbsz.ui.pick.bean.GoodFormBean;
import net.telvonix.gdhbsz.ui.pick.bean.GoodHouseBean;
import net.telvonix.gdhbsz.ui.view.BottomPopupItemClickListener;
import net.telvonix.gdhbsz.ui.view.BottomPopupWindow;
import net.telvonix.gdhbsz.util.MoneyInputFilter;
import net.telvonix.gdhbsz.util.SimpleTextWatcher;
import net.telvonix.gdhbsz.util.responseBean.NameValueBean;

public class GoodFormAdapter extends IBaseAdapter<GoodFormBean> {

    /**
     * Anchors the bottom popups opened by the pickers.
     */
    Activity activity;
    /**
     * Set once and used twice: it fixes the enabled state of every interactive view and decides
     * whether money totals are reported.
     */
    boolean isCanEdit;

    public GoodFormAdapter(Activity activity, boolean isCanEdit) {
        isForceShowEmpty = false;
        this.activity = activity;
        this.isCanEdit = isCanEdit;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // All views are looked up only when a fresh row is inflated; a recycled row brings its
        // holder through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pick_form_item, parent, false);
            holder.formTitleTxt = (TextView) convertView.findViewById(R.id.form_title_text);
            holder.formDeleteTxt = (TextView) convertView.findViewById(R.id.form_delete_text);
            holder.goodIdTxt = (TextView) convertView.findViewById(R.id.form_good_id_text);
            holder.goodNamTxt = (TextView) convertView.findViewById(R.id.form_good_nam_text);
            holder.goodSpecTxt = (TextView) convertView.findViewById(R.id.form_good_spec_text);
            holder.goodPriceTxt = (TextView) convertView.findViewById(R.id.form_good_price_text);
            holder.goodProIdTxt = (TextView) convertView.findViewById(R.id.form_good_proid_text);
            holder.goodSysTxt = (TextView) convertView.findViewById(R.id.form_good_sys_text);
            holder.goodDemandTxt = (EditText) convertView.findViewById(R.id.form_good_demand_text);
            holder.goodUnitTxt = (TextView) convertView.findViewById(R.id.form_good_unit_text);
            holder.goodUnitTxt1 = (TextView) convertView.findViewById(R.id.form_good_unit_text1);
            holder.goodStockTxt = (TextView) convertView.findViewById(R.id.form_good_stock_text);
            holder.goodHouseTxt = (TextView) convertView.findViewById(R.id.form_good_house_text);
            holder.goodBinTxt = (TextView) convertView.findViewById(R.id.form_good_bin_text);
            holder.goodPlantTxt = (TextView) convertView.findViewById(R.id.form_good_plant_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final GoodFormBean bean = getItem(position);
        //限制输入框输入的数字
        MoneyInputFilter moneyInputFilter=new MoneyInputFilter(Integer.MAX_VALUE);
        // Set on every bind; this replaces whatever filter array the field had before.
        holder.goodDemandTxt.setFilters(new InputFilter[]{moneyInputFilter});
        // A recycled row still carries the watcher bound to its previous bean. Without removing
        // it, typing here would also write into that other bean.
        if(holder.textWatcher!=null){
            holder.goodDemandTxt.removeTextChangedListener(holder.textWatcher);
        }

        // Stores the raw text as this row's demand and, in edit mode, reports the new total across
        // all rows. Because the watcher is attached before the demand text is set below, each bind
        // also fires it once with the bean's own value.
        holder.textWatcher=new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                String value=s.toString();
                bean.demand=value;
                if(demandChangedListener!=null && isCanEdit){
                    demandChangedListener.onCheckMoneyChanged(getGoodsMoney());
                }
            }
        };
        holder.goodDemandTxt.addTextChangedListener(holder.textWatcher);

        // Positions start at 0, so the first card is titled with 1.
        holder.formTitleTxt.setText(parent.getResources().getString(R.string.pick_form_item_title, position + 1));
        holder.goodIdTxt.setText(bean.goodsid);
        holder.goodNamTxt.setText(bean.goodsnam);
        holder.goodSpecTxt.setText(bean.goodsspec);
        holder.goodPriceTxt.setText(bean.unitprice + "元");
        holder.goodProIdTxt.setText(bean.costpronam);
        holder.goodSysTxt.setText(bean.costsysnam);
        holder.goodDemandTxt.setText(bean.demand);
        holder.goodUnitTxt.setText(bean.unitnam);
        holder.goodUnitTxt1.setText(bean.unitnam);
        holder.goodStockTxt.setText(bean.stock);
        holder.goodHouseTxt.setText(bean.housenam);
        holder.goodBinTxt.setText(bean.binnam);
        holder.goodPlantTxt.setText(bean.plantnam);

        //*************初始化状态*******设置可交互的状态
        holder.goodDemandTxt.setEnabled(isCanEdit);
        // Disabled views ignore taps, so in read-only mode none of the listeners below fire.
        holder.formDeleteTxt.setEnabled(isCanEdit);
        holder.goodProIdTxt.setEnabled(isCanEdit);
        holder.goodSysTxt.setEnabled(isCanEdit);
        holder.goodHouseTxt.setEnabled(isCanEdit);
        holder.goodBinTxt.setEnabled(isCanEdit);
        holder.goodPlantTxt.setEnabled(isCanEdit);

        //*************初始化监听事件************
        holder.goodProIdTxt.setOnClickListener(new ItemSelectListener(position));
        holder.formDeleteTxt.setOnClickListener(new ItemSelectListener(position));
        holder.goodSysTxt.setOnClickListener(new ItemSelectListener(position));
        // The popup callbacks below run after the click and update this holder's stock and bin
        // texts as well as the tapped view.
        final ViewHolder holderRef=holder;
        holder.goodHouseTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // With no house options the tap does nothing.
                if (bean.house == null || bean.house.size() == 0) {
                    return;
                }
                List<String> nameList = new ArrayList<>();
                for (GoodHouseBean houseBean : bean.house) {
                    nameList.add(houseBean.name);
                }
                new BottomPopupWindow().showPopupWindow(activity, v, nameList, new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int i) {
                        GoodHouseBean houseBean = bean.house.get(i);
                        // Picking a house stores its number and name, then reads the bean's bins
                        // again. The first bin becomes the default and its number, name and stock
                        // are copied in; with no bins, the bin and stock fields are cleared to
                        // empty strings.
                        bean.houseno = houseBean.no;
                        bean.housenam = houseBean.name;
                        ((TextView) v).setText(houseBean.name);

                        List<GoodBinBean> binBeen = bean.getHouseBin();
                        if (binBeen == null || binBeen.size() == 0) {
                            bean.binno = "";
                            bean.binnam = "";
                            bean.stock = "";
                            holderRef.goodStockTxt.setText("");
                            holderRef.goodBinTxt.setText("");
                        } else {
                            GoodBinBean binBean = binBeen.get(0);
                            bean.binno = binBean.no;
                            bean.binnam = binBean.name;
                            bean.stock = binBean.stock;
                            holderRef.goodStockTxt.setText(binBean.stock);
                            holderRef.goodBinTxt.setText(binBean.name);
                        }
                    }
                });
            }
        });
        holder.goodBinTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The bin list is read when the tap happens, so it follows the house chosen last,
                // and the popup index maps straight back into this list.
                final List<GoodBinBean> binBeen = bean.getHouseBin();
                if (binBeen == null || binBeen.size() == 0) {
                    return;
                }
                List<String> nameList = new ArrayList<>();
                for (GoodBinBean binBean : binBeen) {
                    nameList.add(binBean.name);
                }
                new BottomPopupWindow().showPopupWindow(activity, v, nameList, new BottomPopupItemClickListener() {
                    @Override
                    public void onItemClick(int i) {
                        GoodBinBean binBean = binBeen.get(i);
                        bean.binno = binBean.no;
                        bean.binnam = binBean.name;
                        bean.stock = binBean.stock;
                        ((TextView) v).setText(binBean.name);
                        holderRef.goodStockTxt.setText(binBean.stock);
                    }
                });
            }
        });
        holder.goodPlantTxt.setOnClickListener(new ItemSelectListener(position));

        return convertView;
    }

    /**
     * Detail numbers of rows removed with the delete button, kept in delete order.
     */
    List<String> deletedMxs=new ArrayList<>();
    OnDemandChangedListener demandChangedListener;
    public void setDemandChangedListener(OnDemandChangedListener demandChangedListener){
        this.demandChangedListener=demandChangedListener;
    }

    /**
     * Joins the recorded numbers with commas and drops the trailing comma, so "a" and "b" give
     * "a,b". With nothing deleted it returns an empty string.
     */
    public String getDeletedMxs(){
        StringBuilder mxids=new StringBuilder();
        for (String mxno : deletedMxs) {
            mxids.append(mxno).append(",");
        }
        if(mxids.length()>0){
            mxids.deleteCharAt(mxids.length()-1);
        }

        return mxids.toString();
    }

    private void addDelMx(String mxno){
        // Rows whose detail number is null or empty are not recorded.
        if(!TextUtils.isEmpty(mxno)){
            deletedMxs.add(mxno);
        }
    }

    /**
     * These start as empty lists, so the three pickers open nothing until setSelections runs.
     */
    List<NameValueBean> costProList =new ArrayList<>();
    List<NameValueBean> costSysList =new ArrayList<>();
    List<NameValueBean> plantList =new ArrayList<>();
    /**
     * The given lists are stored by reference, and a null list makes its picker do nothing.
     */
    public void setSelections(List<NameValueBean> costProList, List<NameValueBean> costSysList, List<NameValueBean> plantList) {
        this.costProList=costProList;
        this.costSysList=costSysList;
        this.plantList=plantList;
    }
    private void showSelectPopup(final TextView view, final List<NameValueBean> valueBeen,
                                 final GoodFormBean bean) {
        // A null or empty option list opens no popup.
        if(valueBeen==null || valueBeen.size()==0){
            return;
        }

        List<String> nameList = new ArrayList<>();
        for (NameValueBean valueBean : valueBeen) {
            nameList.add(valueBean.name);
        }
        new BottomPopupWindow().showPopupWindow(activity, view, nameList, new BottomPopupItemClickListener() {
            @Override
            public void onItemClick(int i) {
                NameValueBean valueBean = valueBeen.get(i);
                view.setText(valueBean.name);
                // The tapped view's id decides which number and name pair of the bean receives the
                // choice; for any other id, only the text changes.
                switch (view.getId()){
                    case R.id.form_good_proid_text:
                        bean.costprono=valueBean.value;
                        bean.costpronam=valueBean.name;
                        break;
                    case R.id.form_good_sys_text:
                        bean.costsysno=valueBean.value;
                        bean.costsysnam=valueBean.name;
                        break;
                    case R.id.form_good_plant_text:
                        bean.plantno=valueBean.value;
                        bean.plantnam=valueBean.name;
                        break;
                }
            }
        });
    }

    /**
     * Adds up getMoney of every row in float arithmetic, so the total carries float rounding; with
     * no items it returns 0.
     */
    private float getGoodsMoney(){
        float sumMoney=0;
        if(getObjects()!=null){
            for (GoodFormBean bean : getObjects()) {
                sumMoney+=bean.getMoney();
            }
        }
        return sumMoney;
    }

    /**
     * Holds the position captured at bind time and looks the item up again when tapped.
     */
    class ItemSelectListener implements View.OnClickListener{
        int position;
        public ItemSelectListener(int position){
            this.position=position;
        }

        @Override
        public void onClick(View v) {
            GoodFormBean bean=getItem(position);
            switch (v.getId()){
                case R.id.form_delete_text:
                    // The detail number is recorded before the row is removed, and the total is
                    // reported after the removal, so it excludes the deleted row.
                    addDelMx(bean.mxno);
                    removeObject(position);
                    if(demandChangedListener!=null && isCanEdit){
                        demandChangedListener.onCheckMoneyChanged(getGoodsMoney());
                    }
                    break;
                case R.id.form_good_proid_text:
                    showSelectPopup((TextView) v, costProList ,bean);
                    break;
                case R.id.form_good_sys_text:
                    showSelectPopup((TextView) v, costSysList ,bean);
                    break;
                case R.id.form_good_plant_text:
                    showSelectPopup((TextView) v, plantList ,bean);
                    break;
            }
        }
    }

    private class ViewHolder {
        TextView formTitleTxt;
        TextView formDeleteTxt;
        TextView goodIdTxt;
        TextView goodNamTxt;
        TextView goodSpecTxt;
        TextView goodPriceTxt;
        TextView goodProIdTxt;
        TextView goodSysTxt;
        EditText goodDemandTxt;
        TextView goodUnitTxt;
        TextView goodUnitTxt1;
        TextView goodStockTxt;
        TextView goodHouseTxt;
        TextView goodBinTxt;
        TextView goodPlantTxt;
        /**
         * Kept so the next bind of this row can detach it.
         */
        TextWatcher textWatcher;
    }

    /**
     * Receives the sum of all row amounts after demand edits and deletes, and only when the
     * adapter is editable.
     */
    public interface OnDemandChangedListener{
        void onCheckMoneyChanged(float money);
    }
}
