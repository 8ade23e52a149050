/*
 * Holds the views of one signature row and fills them from a SignatureItem: serial number, member
 * name and role, formatted signature date and signature picture. bindView writes these fields on
 * each bind and unbindView blanks most of them, because holders are reused for other items.
 */
package com.valsabex.tst.ui.list;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsabex.tst.beans.TeamMemberBean;
import com.valsabex.tst.common.AppProperties;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.viewmodel.JsaViewModel;
import com.mikepenz.fastadapter.FastAdapter;

import java.util.List;

public class SignatureItemViewHolder extends FastAdapter.ViewHolder<SignatureItem> {

    @BindView(R.id.srNo)
    TextView srNo;

    @BindView(R.id.personName)
    TextView personName;

    @BindView(R.id.roleName)
    TextView roleName;

    @BindView(R.id.jsaSignDate)
    TextView jsaSignDate;

    @BindView(R.id.ivSignature)
    ImageView ivSignature;

    protected View view;

    public SignatureItemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        this.view = view;
    }


    @Override
    public void bindView(SignatureItem item, List<Object> payloads) {
        srNo.setText(String.valueOf(item.getPosition()));
        TeamMemberBean teamMemberBean = item.getTeamMember();
        personName.setText(teamMemberBean.getName());
        roleName.setText(teamMemberBean.getRoleName());
        // The stored date is parsed with the ISO-style pattern and rewritten with a month
        // abbreviation and dashes; a date that AppProperties.isNull rejects gives empty text.
        if (!AppProperties.isNull(teamMemberBean.getSignatureDate())) {
            jsaSignDate.setText(AppProperties
                    .changeDateFormat(teamMemberBean.getSignatureDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                            "yyyy-MMM-dd-HH:mm:ss"));
        } else {
            jsaSignDate.setText("");
        }

        // An in-memory bitmap takes precedence over raw bytes, so the bytes are decoded only when
        // no bitmap is set; when neither exists, the picture stays as unbindView left it, empty.
        if (teamMemberBean.getSignatureImage() != null) {
            ivSignature.setImageBitmap(teamMemberBean.getSignatureImage());
        } else if (teamMemberBean.getSignatureBytes() != null) {

            try {
                // decodeByteArray returns null for bytes it cannot decode, which clears the image;
                // any thrown exception is ignored and leaves the previous image in place.
                Bitmap bitmap = BitmapFactory.decodeByteArray(teamMemberBean.getSignatureBytes(), 0, teamMemberBean.getSignatureBytes().length);
                ivSignature.setImageBitmap(bitmap);
            }catch (Exception exc) {
                exc.getMessage();
            }
        }
        // The picture is made clickable only in SIGN mode, and a click opens the member's
        // signature dialog through the item.
        if(item.getPreviewMode() == JsaViewModel.PreviewMode.SIGN)
            ivSignature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.changeSignature();
                }
            });
    }

    @Override
    public void unbindView(SignatureItem item) {
        srNo.setText(null);
        personName.setText(null);
        jsaSignDate.setText(null);
        ivSignature.setImageBitmap(null);
    }
}
