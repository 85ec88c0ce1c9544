/*
 * Binds a list of budget entries in two row styles chosen by each bean's isleaf flag: entries
 * whose isleaf is "1" get the type layout and all others get the checkable project layout.
 * getItemView asks getItemViewType for the style and passes the bean to the matching builder,
 * which reuses a recycled row through the holder kept in its tag. Taps go to the registered
 * OnBudgetProSelectListener, if one is set. Project rows toggle their check mark and report
 * onProjectSelect, and type rows report onBudgetTypSelect.
 */
package net.telvonix.gdhbsz.ui.pick.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import net.telvonix.gdhbsz.R;
import net.telvonix.gdhbsz.ui.base_activity.IBaseAdapter;
import net.telvonix.gdhbsz.ui.pick.bean.BudgetProBean;

public class BudgetProjectAdapter extends IBaseAdapter<BudgetProBean> {
    private static final int BUDGET_TYPE=1;
    private static final int BUDGET_PRO=2;

    private OnBudgetProSelectListener selectListener;

    public void setSelectListener(OnBudgetProSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        getItem(position);
        BudgetProBean proBean=getItem(position);
        // A null item has no isleaf flag, so the base class decides its type.
        if(proBean==null){
            return super.getItemViewType(position);
        }
        // Only the exact string "1" selects the type layout; null, "0" or any other value yields
        // the project layout.
        return "1".equals(proBean.isleaf)?BUDGET_TYPE:BUDGET_PRO;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        Object object = getItem(position);
        View itemView;
        switch (getItemViewType(position)) {
            case BUDGET_TYPE:
                itemView = getBudgetTypView((BudgetProBean) object, convertView, parent);
                break;
            case BUDGET_PRO:
                itemView = getProjectItemView((BudgetProBean) object, convertView, parent);
                break;
            // Any type other than the two constants, such as one the base class returns for a null
            // item, shows the inherited emptyView.
            default:
                itemView = emptyView;
                break;
        }
        return itemView;
    }

    private View getProjectItemView(final BudgetProBean bean, View convertView, ViewGroup parent) {
        final ProjectItemVH itemVH;
        // Views are looked up only when a fresh row is inflated; a recycled row brings its holder
        // in its tag.
        if (convertView == null) {
            itemVH = new ProjectItemVH();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_select_item, parent, false);
            itemVH.projectNamTxt=(CheckedTextView)convertView.findViewById(R.id.select_name_text);
            convertView.setTag(itemVH);
        } else {
            itemVH = (ProjectItemVH) convertView.getTag();
        }

        itemVH.projectNamTxt.setText(bean.budgetpronam);

        ProjectItemVH vh=itemVH;
        // The listener is set on the whole row and replaced on every bind, so a recycled row
        // reports the bean it currently shows. The check toggle is only visual and is not stored
        // on the bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vh.projectNamTxt.toggle();
                if (selectListener != null) {
                    selectListener.onProjectSelect(bean);
                }
            }
        });
        return convertView;
    }

    private View getBudgetTypView(final BudgetProBean bean, View convertView, ViewGroup parent) {
        BudgetTypeVH typeVH;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_select_type, parent, false);
            typeVH = new BudgetTypeVH();
            typeVH.budgetTypTxt = (TextView) convertView.findViewById(R.id.select_type_text);
            convertView.setTag(typeVH);
        } else {
            typeVH = (BudgetTypeVH) convertView.getTag();
        }
        typeVH.budgetTypTxt.setText(bean.budgetpronam);
        typeVH.budgetTypTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type rows are built only for beans whose isleaf is "1", so this check passes for
                // every row this method binds.
                if("1".equals(bean.isleaf)){
                    if (selectListener != null) {
                        selectListener.onBudgetTypSelect(bean);
                    }
                }
            }
        });
        return convertView;
    }

    private class BudgetTypeVH {
        TextView budgetTypTxt;
    }

    private class ProjectItemVH {
        CheckedTextView projectNamTxt;
    }

    /**
     * Receives taps from both row styles; neither method is called while no listener is set.
     */
    public interface OnBudgetProSelectListener {
        void onProjectSelect(BudgetProBean good);

        void onBudgetTypSelect(BudgetProBean bean);
    }
}
