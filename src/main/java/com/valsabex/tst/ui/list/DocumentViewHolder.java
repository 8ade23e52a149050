/*
 * Holder for document rows: ButterKnife binds four views, and bindView fills name and category
 * from the item's DocumentBean. The progress bar is shown only while the bean's path counts as
 * null to AppProperties.isNull, and unbindView clears the text views.
 */
package com.valsabex.tst.ui.list;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsabex.tst.beans.DocumentBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.mobile.R;
import com.mikepenz.fastadapter.FastAdapter;

import java.util.List;

public class DocumentViewHolder extends FastAdapter.ViewHolder<DocumentItem> {

    @BindView(R.id.name)
    TextView name;
    /**
     * The category and pageCount fields are found through the tv_company and tv_location ids.
     */
    @BindView(R.id.tv_company)
    TextView category;
    @BindView(R.id.tv_location)
    TextView pageCount;
    @BindView(R.id.progress)
    ProgressBar progressBar;

    protected View view;

    public DocumentViewHolder(@NonNull View view) {
        super(view);
        ButterKnife.bind(this, view);
        this.view = view;
    }

    @Override
    public void bindView(DocumentItem item, List<Object> payloads) {
        DocumentBean bean = item.getDocument();
        name.setText(bean.getName());
        category.setText(bean.getCategory());

        // While isNull holds for the path the bar is visible; otherwise GONE hides it and also
        // frees its layout space.
        if (AppProperties.isNull(bean.getPath())) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void unbindView(DocumentItem item) {
        name.setText(null);
        category.setText(null);
        pageCount.setText(null);
    }
}
