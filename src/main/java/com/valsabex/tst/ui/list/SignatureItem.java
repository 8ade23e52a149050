/*
 * A list item holding one team member, a serial number and a preview mode, drawn by
 * SignatureItemViewHolder with the signature row layout. When the holder's signature image is
 * tapped in SIGN mode, changeSignature passes the team member to the OpenDialogListener supplied
 * at construction.
 */
package com.valsabex.tst.ui.list;

import android.view.View;

import com.valsabex.tst.beans.TeamMemberBean;
import com.valsabex.tst.mobile.R;
import com.valsabex.tst.viewmodel.JsaViewModel;
import com.mikepenz.fastadapter.items.AbstractItem;

public class SignatureItem extends AbstractItem<CheckboxItem, SignatureItemViewHolder> {

    private TeamMemberBean teamMember;

    private int position;

    private JsaViewModel.PreviewMode previewMode;

    /**
     * Set only by the four-argument constructor; null otherwise.
     */
    private OpenDialogListener openDialogListener;

    public SignatureItem(TeamMemberBean teamMemberBean, int position,
                         JsaViewModel.PreviewMode previewMode, OpenDialogListener openDialogListener) {
        this.teamMember = teamMemberBean;
        this.position = position;
        this.previewMode = previewMode;
        this.openDialogListener = openDialogListener;
    }

    /**
     * Leaves openDialogListener null, so changeSignature must not be called on items built this
     * way; the view holder calls it only when the preview mode is SIGN.
     */
    public SignatureItem(TeamMemberBean teamMemberBean, int position,
                         JsaViewModel.PreviewMode previewMode) {
        this.teamMember = teamMemberBean;
        this.position = position;
        this.previewMode = previewMode;
    }

    @Override
    public SignatureItemViewHolder getViewHolder(View v) {
        return new SignatureItemViewHolder(v);
    }

    public TeamMemberBean getTeamMember() {
        return teamMember;
    }

    public void setTeamMember(TeamMemberBean teamMember) {
        this.teamMember = teamMember;
    }

    /**
     * Shown as the row's serial number text by the view holder.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public JsaViewModel.PreviewMode getPreviewMode() {
        return previewMode;
    }

    public void setPreviewMode(JsaViewModel.PreviewMode previewMode) {
        this.previewMode = previewMode;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.list_item_signature;
    }

    /**
     * FastAdapter uses this constant to tell this item's view type apart from other item kinds,
     * such as SubExpandableItem's 2.
     */
    @Override
    public int getType() {
        return TYPE;
    }

    public static final int TYPE = 6;

    public void changeSignature() {
        openDialogListener.openDialog(teamMember);
    }

}
