/*
 * Wraps a DocumentBean as a FastAdapter list row, supplying its view type, layout and
 * DocumentViewHolder. It is Parcelable: writeToParcel stores the bean with writeValue, and the
 * Parcel constructor, reached through CREATOR, reads it back with DocumentBean's class loader.
 */
package com.valsabex.tst.ui.list;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.valsabex.tst.beans.DocumentBean;
import com.valsabex.tst.mobile.R;
import com.mikepenz.fastadapter.items.AbstractItem;

public class DocumentItem extends AbstractItem<DocumentItem, DocumentViewHolder> implements Parcelable {
    /**
     * View type returned by getType; it differs from ExpandableItem.TYPE.
     */
    public static final int TYPE = 65;

    private DocumentBean documentBean;

    public DocumentItem(DocumentBean documentBean) {
        this.documentBean = documentBean;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_item_document;
    }

    @Override
    public DocumentViewHolder getViewHolder(View v) {
        return new DocumentViewHolder(v);
    }

    public DocumentBean getDocument() {
        return documentBean;
    }

    /**
     * Reads the one value that writeToParcel writes, so the two methods must stay in step if
     * fields are added.
     */
    protected DocumentItem(Parcel in) {
        documentBean = (DocumentBean) in.readValue(DocumentBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(documentBean);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild items from a
     * Parcel.
     */
    public static final Parcelable.Creator<DocumentItem> CREATOR = new Parcelable.Creator<DocumentItem>() {
        @Override
        public DocumentItem createFromParcel(Parcel in) {
            return new DocumentItem(in);
        }

        @Override
        public DocumentItem[] newArray(int size) {
            return new DocumentItem[size];
        }
    };
}
