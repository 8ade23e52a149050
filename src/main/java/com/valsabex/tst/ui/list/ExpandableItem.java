/*
 * Shows a LabelValueBean-derived model as an expandable FastAdapter row whose children are
 * SubExpandableItem rows. The view holder shows the model's label in bold and sets the arrow's
 * rotation from the expanded state on each bind. Clicks go through an internal listener that
 * animates the arrow and then hands the click to the optional listener given to
 * withOnClickListener, which decides the returned boolean.
 */
package com.valsabex.tst.ui.list;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsabex.tst.beans.LabelValueBean;
import com.valsabex.tst.mobile.R;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.expandable.items.AbstractExpandableItem;
import com.mikepenz.fastadapter.listeners.OnClickListener;

import java.util.List;

public class ExpandableItem<Data extends LabelValueBean> extends AbstractExpandableItem<ExpandableItem, ExpandableItem.ViewHolder, SubExpandableItem> {

    public static final int TYPE = 0x01;

    private Data dataModel;
    /**
     * Caller-supplied listener; it is only ever called from the internal onClickListener.
     */
    private OnClickListener<ExpandableItem> mOnClickListener;

    public ExpandableItem(Data dataModel) {
        this.dataModel = dataModel;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.expandable_list_item;
    }

    @Override
    public ExpandableItem<Data>.ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    public String getName() {
        return dataModel.getLabel();
    }

    public Data getDataModel() {
        return dataModel;
    }

    /**
     * Stores the listener instead of exposing it directly, so the arrow animation always runs
     * first; returns this for chaining.
     */
    public ExpandableItem withOnClickListener(OnClickListener<ExpandableItem> onClickListener) {
        this.mOnClickListener = onClickListener;
        return this;
    }

    /**
     * Returns the internal click listener, which rotates the arrow and then forwards the click
     * to the listener set with {@link #withOnClickListener}.
     *
     * @return the click listener for this Item
     */
    @Override
    public OnClickListener<ExpandableItem> getOnItemClickListener() {
        return this.onClickListener;
    }

    /**
     * Forwards to this instance's mOnClickListener, not to that of the clicked item passed in.
     */
    private final OnClickListener<ExpandableItem> onClickListener = new OnClickListener<ExpandableItem>() {
        @Override
        public boolean onClick(View v, IAdapter adapter, ExpandableItem item, int position) {

            List<SubExpandableItem> subItems = item.getSubItems();
            if (subItems != null) {
                // Reads the expanded state as it is at click time: a collapsed row turns its arrow
                // to 180 degrees, an expanded one back to 0.
                if (!item.isExpanded()) {
                    ViewCompat.animate(v.findViewById(R.id.arrow)).rotation(180.0f).start();
                } else {
                    ViewCompat.animate(v.findViewById(R.id.arrow)).rotation(0.0f).start();
                }
                // With sub-items and no listener set this returns true; with a listener, its own
                // result is used.
                return mOnClickListener == null || mOnClickListener.onClick(v, adapter, item, position);
            } else {
                // Without sub-items the arrow is left alone, and the result is false unless a
                // listener exists and returns true.
                return mOnClickListener != null && mOnClickListener.onClick(v, adapter, item, position);
            }
        }
    };

    /**
     * Inner class, so it is created per view through getViewHolder.
     */
    public class ViewHolder extends FastAdapter.ViewHolder<ExpandableItem> {

        @BindView(R.id.buListItem)
        public TextView label;

        @BindView(R.id.arrow)
        public ImageView icon;

        protected View view;

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields; label and icon are null until this has run.
            ButterKnife.bind(this, view);
            this.view = view;
        }

        @Override
        public void bindView(ExpandableItem item, List<Object> payloads) {
            label.setTypeface(label.getTypeface(), Typeface.BOLD);
            label.setText(item.getName());

            // Clears any animation on the row view before the arrow rotation is set directly,
            // since the view may be reused for another item.
            view.clearAnimation();
            if (item.isExpanded())
                icon.setRotation(0);
            else
                icon.setRotation(180);
        }

        @Override
        public void unbindView(ExpandableItem item) {
            // Only the text is cleared; the arrow rotation is set again on the next bindView.
            label.setText(null);
        }
    }
}
