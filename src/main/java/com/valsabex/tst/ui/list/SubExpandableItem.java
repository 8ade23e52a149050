/*
 * A FastAdapter child item that shows the label of a LabelValueBean under an ExpandableItem
 * parent. The parent is attached afterwards through withParent and read back through getParent.
 * The inner ViewHolder writes getName into its TextView on bind and clears it on unbind.
 */
package com.valsabex.tst.ui.list;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.mobile.R;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.ISubItem;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

public class SubExpandableItem<Data extends LabelValueBean>
    extends AbstractItem<SubExpandableItem, SubExpandableItem.ViewHolder>
    implements ISubItem<SubExpandableItem, ExpandableItem> {

  private Data dataModel;
  /**
   * Null until withParent is called.
   */
  private ExpandableItem<Data> parent;

  public SubExpandableItem(Data dataModel) {
    this.dataModel = dataModel;
  }

  @Override
  public ViewHolder getViewHolder(View v) {
    return new ViewHolder(v);
  }

  @Override
  public ExpandableItem<Data> getParent() {
    return parent;
  }

  @Override
  public SubExpandableItem withParent(ExpandableItem parent) {
    this.parent = parent;
    return this;
  }

  public Data getDataModel() {
    return dataModel;
  }

  /**
   * @return A String to be rendered in the sub item
   */
  public String getName() {
    // Requires a non-null dataModel, since the label is read on every bind.
    return dataModel.getLabel();
  }

  @Override
  public int getLayoutRes() {
    return R.layout.sub_unit_list_item;
  }

  @Override
  public int getType() {
    return TYPE;
  }

  /**
   * View type constant that FastAdapter uses to separate these rows from other item kinds.
   */
  public static final int TYPE = 2;

  /**
   * Our Sub Item Viewholder representing the String content of the item
   */
  public class ViewHolder extends FastAdapter.ViewHolder<SubExpandableItem> {

    @BindView(R.id.buListItem)
    public TextView label;

    protected View view;

    /**
     * Because ViewHolder is an inner class, each holder keeps a reference to the item that created
     * it, while bindView reads only the item passed in.
     */
    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
      this.view = view;
    }

    @Override
    public void bindView(SubExpandableItem item, List<Object> payloads) {
      label.setText(item.getName());
    }

    @Override
    public void unbindView(SubExpandableItem item) {
      label.setText(null);
    }
  }
}
